/*
 * Animates a view's backgroundColor between two ARGB colors over 200 ms, running forward when
 * focus is gained and in reverse when it is lost. Each constructor builds one ObjectAnimator from
 * the current colors, and every later call shares it. The two-color constructors therefore assign
 * the colors before initObjectAnimator runs. When bound to a view automatically, the object
 * installs itself as the view's focus listener and passes each event on to the listener the view
 * had before.
 */
package com.yunos.magicsquare.utility;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

public class AnimationBackGroudColor implements View.OnFocusChangeListener {
    private static final int DURATION = 200;

    private ObjectAnimator objectAnimator;

    private int colorFrom = 0x80202020;

    private int colorTo = 0xCDD10000;

    /**
     * Holds the view's previous focus listener so its events still reach it after this object
     * replaces it.
     */
    private View.OnFocusChangeListener mListener;

    public AnimationBackGroudColor() {
        initObjectAnimator();
    }

    public AnimationBackGroudColor(int colorFrom, int colorTo) {
        this.colorFrom = colorFrom;
        this.colorTo = colorTo;
        initObjectAnimator();
    }

    public AnimationBackGroudColor(Object target) {
        initObjectAnimator();
        setTarget(target);
    }

    public AnimationBackGroudColor(View view) {
        initObjectAnimator();
        setTargetWithAutoChange(view);
    }

    public AnimationBackGroudColor(View view, int colorFrom, int colorTo) {
        this.colorFrom = colorFrom;
        this.colorTo = colorTo;
        initObjectAnimator();
        setTargetWithAutoChange(view);
    }

    private void initObjectAnimator() {
        objectAnimator = new ObjectAnimator();
        // ArgbEvaluator, set below, interpolates each color channel separately, whereas plain int
        // interpolation of packed colors would pass through unrelated hues.
        PropertyValuesHolder infoColor = PropertyValuesHolder.ofInt("backgroundColor", colorFrom, colorTo);
        objectAnimator.setValues(infoColor);
        objectAnimator.setDuration(DURATION);
        objectAnimator.setEvaluator(new ArgbEvaluator());
    }

    /**
     * 可以不用传递View，直接传递自身的backgroundColor
     *
     * @param target
     */
    public void setTarget(Object target) {
        // No start color is applied here, so the target keeps its current background until the
        // animator runs; the object needs a setBackgroundColor(int) method for the property name
        // to resolve.
        if (target != null) {
            objectAnimator.setTarget(target);
        }
    }

    public void setTarget(View view) {
        if (view != null) {
            objectAnimator.setTarget(view);
            // The start color is applied at once so the first forward run does not jump from a
            // different background.
            view.setBackgroundColor(colorFrom);
        }
    }

    private void setTargetWithAutoChange(View view) {
        if (view != null) {
            mListener = view.getOnFocusChangeListener();
            objectAnimator.setTarget(view);
            // The view must be focusable, or this listener would never receive focus changes.
            view.setFocusable(true);
            view.setOnFocusChangeListener(this);
            view.setBackgroundColor(colorFrom);
        }
    }

    /**
     * 设置颜色
     *
     * @param on true为开启，false为关闭
     */
    public void onFocusChange(boolean on) {
        if (on) {
            onFocused();
        } else {
            onUnFocused();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The animation is started before the previous listener is notified.
        onFocusChange(hasFocus);
        if (mListener != null) {
            mListener.onFocusChange(v, hasFocus);
        }
    }

    private void onFocused() {
        objectAnimator.start();
    }

    private void onUnFocused() {
        // If focus is lost mid-animation, reverse turns back from the current point toward
        // colorFrom.
        objectAnimator.reverse();
    }

}
