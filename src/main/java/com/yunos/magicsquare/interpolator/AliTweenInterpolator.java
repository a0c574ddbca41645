package com.yunos.magicsquare.interpolator;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Easing curves of the Ali TV views: scrolling starts fast and slows to a stop.
 */
public class AliTweenInterpolator {

    public static final Interpolator SCROLL_INTERPOLATOR = new DecelerateInterpolator(1.5f);
}
