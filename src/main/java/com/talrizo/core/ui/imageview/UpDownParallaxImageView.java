/*
 * Shifts the image up or down as its container scrolls, in proportion to how far the view's center
 * is from the screen's vertical center. It recalculates after layout, on a new drawable and on
 * each scroll reported by the view tree observer, which it registers while attached.
 */
package com.talrizo.core.ui.imageview;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.talrizo.core.util.ViewUtils;

/**
 * The image will translate towards to the opposite direction according to container's scrolling</p><p>
 * When Image's center move to container's screen center, there is no position difference</p>
 */
public class UpDownParallaxImageView extends LazyLoadingImageView implements ViewTreeObserver.OnScrollChangedListener {

    private int topBound;
    private int bottomBound;
    private int screenHeight;

    public UpDownParallaxImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBounds(context);
    }

    /**
     * Screen height is read once, so the bounds do not follow later rotation or resizing.
     */
    private void initBounds(Context context) {
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        /*
         * 确定滚动区间，这里使用屏幕高度，上下边距为0
         * */
        topBound = ViewUtils.dpToPx(context, 0.0F);
        bottomBound = screenHeight - ViewUtils.dpToPx(context, 0.0F);
    }

    public void updateTranslation() {

        if (getDrawable() == null ||
                (getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) getDrawable()).getBitmap() == null)) {
            return;
        }

        // With no parent or an empty range the offset is reset, which also avoids dividing by
        // zero.
        if (getParent() == null || bottomBound - topBound == 0) {
            setTranslationY(0);
            return;
        }
        // 中心点坐标
        int centerPointY = getTopInScreen() + (getHeight() >> 1);

        // 显示范围
        if (centerPointY + (getHeight() >> 1) > topBound &&
                centerPointY - (getHeight() >> 1) < bottomBound) {

            // 偏移量与中心点到屏幕中心的距离成比例
            float ratio = (float) (centerPointY - (screenHeight >> 1)) / ((float) (bottomBound - topBound + getHeight()));
            // Example: screen 2000, bounds 0 to 2000, view 600, parent 400, center at 1300 gives a
            // ratio of 300/2600 ≈ 0.115. With (600-400)>>1 = 100, the result is about 11.5 px. At
            // the screen center the ratio is 0.
            setTranslationY(((getHeight() - ((View) getParent()).getHeight()) >> 1) * ratio);
        }
    }

    public int getTopInScreen() {
        int left[] = new int[2];
        // Despite the name, this is the y coordinate in the window.
        getLocationInWindow(left);
        return left[1];
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered only while attached, so a detached view gets no scroll callbacks.
        getViewTreeObserver().addOnScrollChangedListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnScrollChangedListener(this);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateTranslation();
    }

    @Override
    public void onScrollChanged() {
        updateTranslation();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        updateTranslation();
    }
}
