/*
 * An ImageView that shows the loading drawable and, if that drawable is an AnimationDrawable,
 * starts its frames when the view is attached to a window and stops them when it is detached.
 */
package com.talrizo.core.ui.imageview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.res.DrawableIds;

public class LoadingAnimationView extends ImageView {
    public LoadingAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        this.setAdjustViewBounds(true);
        setImageResource(DrawableIds.loading);
    }

    /**
     * Does nothing if the current drawable is not an AnimationDrawable, e.g. after another image
     * has replaced it with setImageResource.
     */
    public void startAnimation() {
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    public void stopAnimation() {
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping on detach keeps the frames from advancing while the view is off screen.
        stopAnimation();
    }

    public LoadingAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }
}
