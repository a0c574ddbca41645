package com.velratix.talrizo.tv;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.res.Resources;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part of the resources as a TV configures them: the framework's
 * config_defaultInTouchMode is false, as on a TV, which is never in touch mode; so a view not yet
 * attached to a window (View.isInTouchMode reads this value then) can take the focus while its
 * screen is created. Registered for every test and the launcher in robolectric.properties.
 */
@Implements(Resources.class)
public class ShadowTvResources extends ShadowResources {
    @RealObject
    private Resources resources;

    @Implementation
    protected boolean getBoolean(int id) {
        // Only this id is answered false without a lookup. The real getBoolean is never called for
        // it, and every other id goes through it unchanged.
        return id != com.android.internal.R.bool.config_defaultInTouchMode && reflector(ResourcesReflector.class, resources).getBoolean(id);
    }

    @ForType(Resources.class)
    interface ResourcesReflector {
        @Direct
        boolean getBoolean(int id);
    }
}
