/*
 * Fades a drawable that is laid over a FrameLayout as its foreground. The drawable's alpha
 * animates from alphaFrom to alphaTo when focus is gained and runs back when focus is lost. The
 * constructor installs the drawable and sets its resting alpha. setAlphaValues changes the range
 * and resets the drawable to the new start value.
 */
package com.yunos.magicsquare.utility;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;

public class AnimationFrameForGround {
    private FrameLayout targetLayout = null;
    private ObjectAnimator objectAnimator = new ObjectAnimator();

    /**
     * Drawable alpha runs 0 to 255; by default it starts at 0x33 and fades to fully transparent.
     */
    private int alphaFrom = 0x33;
    private int alphaTo = 0x00;

    public AnimationFrameForGround(FrameLayout target, Drawable drawable) {
        PropertyValuesHolder pvh = PropertyValuesHolder.ofInt("alpha", alphaFrom,
                alphaTo);
        objectAnimator.setValues(pvh);

        this.targetLayout = target;
        targetLayout.setForeground(drawable);
        // Set up front so the resting look matches the animation's start value before the first
        // focus.
        targetLayout.getForeground().setAlpha(alphaFrom);

        objectAnimator.setTarget(targetLayout.getForeground());
    }

    public void setAlphaValues(int from, int to) {
        if(objectAnimator != null){
            alphaFrom = from;
            alphaTo = to;

            targetLayout.getForeground().setAlpha(alphaFrom);

            PropertyValuesHolder pvh = PropertyValuesHolder.ofInt("alpha", alphaFrom,
                                                                  alphaTo);
            objectAnimator.setValues(pvh);
        }
    }

    public void onFocusChange(boolean hasFocus) {
        if(hasFocus) {
            onFocused();
        } else {
            onUnFocused();
        }
    }

    private void onFocused() {
        objectAnimator.start();
    }

    private void onUnFocused() {
        // reverse() runs back toward alphaFrom, starting from the current value if the fade is
        // still running, so a quick unfocus turns around without a jump.
        objectAnimator.reverse();
    }

}
