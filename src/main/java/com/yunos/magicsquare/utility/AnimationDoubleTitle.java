/*
 * Animates a two-line title on focus changes: on focus the title slides up 30 pixels while its
 * background color shifts, and the subtitle rises 30 pixels into place while fading in; unfocus
 * plays the reverse. The constructor builds all four animator sets once, and each focus change
 * restarts one of them. When setFirstEnter(true) is called first, the next onFocused plays the
 * separate enter set and then clears the flag, so later focus changes use the normal set. After
 * each start the title's alpha is set directly: 1.0 when focused, 0.5 when not.
 */
package com.yunos.magicsquare.utility;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.yunos.view.IFocusChanged;

public class AnimationDoubleTitle implements IFocusChanged {
    private TextView titleTextView = null;
    private TextView subTitleTextView = null;
    /**
     * When true, the next onFocused plays the enter set instead of the normal one; onFocused
     * clears it after one use.
     */
    private boolean isFirstEnter = false;

    /**
     * Vertical offset in pixels: the focused title rests at -30, and the subtitle starts at +30
     * when hidden.
     */
    private static final int pos_y_text = 30;
    private static final float alpha_text = 1.0f;

    private static final long duration = 300;

    /**
     * ARGB ints blended by ArgbEvaluator; the title background runs colorFrom to colorTo on focus
     * and back on unfocus.
     */
    private int colorFrom = 0x80202020;
    private int colorTo = 0xCDD10000;

    /**
     * Each set is started as a whole, so its child animators run in parallel with the duration set
     * on the set.
     */
    private AnimatorSet mAnimatorOnFocus = new AnimatorSet();
    private AnimatorSet mAnimatorOnUnFocus = new AnimatorSet();
    private AnimatorSet mAnimatorOnFocusEnter = new AnimatorSet();
    private AnimatorSet mAnimatorOnUnFocusEnter = new AnimatorSet();

    public AnimationDoubleTitle(Context context, TextView title, TextView subTitle) {
        this.titleTextView = title;
        this.subTitleTextView = subTitle;
        initAnimationProperty();
    }

    /**
     * Must run before any set is started, which the constructor ensures by calling it.
     */
    void initAnimationProperty() {
        ObjectAnimator objAnimTitleToFocus;

        objAnimTitleToFocus = ObjectAnimator.ofFloat(titleTextView, "translationY", 0, -pos_y_text);

        // ArgbEvaluator blends each color channel separately; without it the packed int would be
        // interpolated as one number and the in-between colors would be wrong.
        ObjectAnimator objBgAnimTitleToFocus = new ObjectAnimator();
        PropertyValuesHolder pvhBgTitleToFocus = PropertyValuesHolder.ofInt("backgroundColor",
                colorFrom, colorTo);
        objBgAnimTitleToFocus.setValues(pvhBgTitleToFocus);
        objBgAnimTitleToFocus.setEvaluator(new ArgbEvaluator());
        objBgAnimTitleToFocus.setTarget(titleTextView);

        ObjectAnimator objAnimSubTitleToFocus;
        objAnimSubTitleToFocus = ObjectAnimator.ofFloat(subTitleTextView, "translationY", pos_y_text, 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(subTitleTextView, "alpha", 0f, alpha_text);

        mAnimatorOnFocus.playTogether(objAnimTitleToFocus, objBgAnimTitleToFocus, objAnimSubTitleToFocus, alpha);

        // setDuration on an AnimatorSet applies to every child and overrides their own durations.
        mAnimatorOnFocus.setDuration(duration);

        ObjectAnimator objAnimatorTitleToNormal;

        objAnimatorTitleToNormal = ObjectAnimator.ofFloat(titleTextView,
                "translationY", -pos_y_text, 0);
        ObjectAnimator objBgAnimatorTitleToNormal = new ObjectAnimator();
        PropertyValuesHolder pvhBgTitleToNormal = PropertyValuesHolder.ofInt("backgroundColor",
                colorTo, colorFrom);
        objBgAnimatorTitleToNormal.setValues(pvhBgTitleToNormal);
        objBgAnimatorTitleToNormal.setEvaluator(new ArgbEvaluator());
        objBgAnimatorTitleToNormal.setTarget(titleTextView);

        ObjectAnimator objAnimSubTitleUnFocus;
        objAnimSubTitleUnFocus = ObjectAnimator.ofFloat(subTitleTextView, "translationY", 0,
                pos_y_text);

        // The variable is reused; the first alpha animator is already held by mAnimatorOnFocus.
        alpha = ObjectAnimator.ofFloat(subTitleTextView, "alpha", alpha_text, 0f);

        mAnimatorOnUnFocus.playTogether(objAnimatorTitleToNormal, objBgAnimatorTitleToNormal, objAnimSubTitleUnFocus, alpha);

        mAnimatorOnUnFocus.setDuration(duration);


        // The enter-focus set uses the same translation, color and fade values as
        // mAnimatorOnFocus.
        ObjectAnimator  objAnimTitleToFocusFirst;

        //在第一个tab先显示title
        objAnimTitleToFocusFirst = ObjectAnimator.ofFloat(titleTextView, "translationY", 0, -pos_y_text);

        ObjectAnimator objabgAnimTitleToFocusFirst = new ObjectAnimator();
        PropertyValuesHolder pvhBgTitleToFocusFirst = PropertyValuesHolder.ofInt("backgroundColor",
                colorFrom, colorTo);
        objabgAnimTitleToFocusFirst.setValues(pvhBgTitleToFocusFirst);
        objabgAnimTitleToFocusFirst.setEvaluator(new ArgbEvaluator());
        objabgAnimTitleToFocusFirst.setTarget(titleTextView);

        ObjectAnimator objAnimSubTitleToFocusFirst;
        objAnimSubTitleToFocusFirst = ObjectAnimator.ofFloat(subTitleTextView, "translationY", pos_y_text, 0);
        ObjectAnimator alphaFirst = ObjectAnimator.ofFloat(subTitleTextView, "alpha", 0f, alpha_text);

        mAnimatorOnFocusEnter.playTogether(objAnimTitleToFocusFirst, objabgAnimTitleToFocusFirst, objAnimSubTitleToFocusFirst, alphaFirst);

        mAnimatorOnFocusEnter.setDuration(duration);

        // The unfocus-enter set only moves the title, from +30 down to 0, and leaves the
        // background and subtitle untouched.
        ObjectAnimator objAnimatorTitleToNormalFirst;

        objAnimatorTitleToNormalFirst = ObjectAnimator.ofFloat(titleTextView,
                "translationY", pos_y_text, 0);

        mAnimatorOnUnFocusEnter.playTogether(objAnimatorTitleToNormalFirst);

        mAnimatorOnUnFocusEnter.setDuration(duration);

    }

    @Override
    public void onFocused() {
        // For example, after setFirstEnter(true) the first focus plays the enter set and resets
        // the flag, so the second focus plays mAnimatorOnFocus.
        if(isFirstEnter){
            onFocusedEnter();
            isFirstEnter = false;
        } else {
            // The subtitle is shown before animating because onUnFocusedEnter may have left it
            // INVISIBLE.
            subTitleTextView.setVisibility(View.VISIBLE);
            mAnimatorOnFocus.start();
            titleTextView.setAlpha(1.0f);
            subTitleTextView.setAlpha(1.0f);
        }
    }

    @Override
    public void onUnFocused() {
        // Unlike onUnFocusedEnter, this keeps the subtitle visible and plays the full reverse set.
        mAnimatorOnUnFocus.start();
        titleTextView.setAlpha(0.5f);
        subTitleTextView.setAlpha(0.5f);
    }

    public void setTitleValue(String title) {
        titleTextView.setText(title);
    }

    public void setSubTitleValue(String subTitle) {
        subTitleTextView.setText(subTitle);
    }

    /**
     * Public, and also reached from onFocused while the first-enter flag is set.
     */
    public void onFocusedEnter() {
        subTitleTextView.setVisibility(View.VISIBLE);
        mAnimatorOnFocusEnter.start();
        titleTextView.setAlpha(1.0f);
        subTitleTextView.setAlpha(1.0f);
    }

    /**
     * The subtitle is hidden at once rather than faded, and only the title translation is
     * animated.
     */
    public void onUnFocusedEnter() {
        subTitleTextView.setVisibility(View.INVISIBLE);
        titleTextView.setAlpha(0.5f);
        subTitleTextView.setAlpha(0.5f);

        mAnimatorOnUnFocusEnter.start();
    }

    public void setFirstEnter(boolean isFirst) {
        isFirstEnter = isFirst;
    }

    public void setTextSize(float size) {
        titleTextView.setTextSize(size);
    }

    public void setSubTitleTextSize(float size) {
        subTitleTextView.setTextSize(size);
    }

    /**
     * TextView.getTextSize returns pixels, while setTextSize(float) above takes sp, so the two
     * values differ on most screens.
     */
    public float getTextSize() {
        return titleTextView.getTextSize();
    }

    public float getSubTitleTextSize() {
        return subTitleTextView.getTextSize();
    }

    public CharSequence getSubTitleText() {
        return subTitleTextView.getText();
    }
}
