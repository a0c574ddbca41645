package com.velratix.talrizo.tv;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part of an activity as a TV runs it: the framework's Back (Activity.onBackPressed)
 * finishes the activity through its own finish(), which Robolectric's shadow skips. Registered
 * for every test and the launcher in robolectric.properties.
 */
@Implements(Activity.class)
public class ShadowTvActivity extends ShadowActivity {
    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected void onBackPressed() {
        activity.finish();
    }
}
