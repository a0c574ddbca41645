package com.velratix.talrizo.tv;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.Map;
import java.util.WeakHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part of an activity as a TV runs it: the framework's Back (Activity.onBackPressed)
 * finishes the activity through its own finish(), which Robolectric's shadow skips, and each
 * intent that an activity starts is kept with it, the activity that the system hands the result
 * to. Registered for every test and the launcher in robolectric.properties.
 */
@Implements(Activity.class)
public class ShadowTvActivity extends ShadowActivity {
    /** The activity that started each intent. */
    static final Map<Intent, Activity> CALLERS = new WeakHashMap<Intent, Activity>();

    /**
     * Robolectric fills this with the activity that the shadow stands for.
     */
    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected void onBackPressed() {
        // The real finish() runs, so isFinishing() turns true after Back.
        activity.finish();
    }

    @Implementation
    protected void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // Recorded before the start so that a later result can be matched to its caller by this
        // intent. Weak keys drop the entry once nothing else holds the intent.
        CALLERS.put(intent, activity);
        // direct = true calls Activity's own method, not this shadow, so it does not come back
        // here.
        reflector(DirectActivity.class, activity).startActivityForResult(intent, requestCode, options);
    }

    @ForType(value = Activity.class, direct = true)
    interface DirectActivity {
        void startActivityForResult(Intent intent, int requestCode, Bundle options);
    }
}
