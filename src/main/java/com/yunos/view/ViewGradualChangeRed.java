/*
 * Stacks two full-size children in a focusable FrameLayout: a gray layer at 0.5 alpha and, drawn
 * above it, a red layer that starts transparent. On gaining focus, the gray fades out while the
 * red layer is painted and fades in to 0.8 over 300 ms. Losing focus runs the reverse, and
 * fillAfter keeps each layer at its end alpha.
 */
package com.yunos.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Describe:内容渐变为红色
 */
public class ViewGradualChangeRed extends FrameLayout {

    private Context mContext;
    //默认的灰色
    private String grayColor = "#202020";
    //默认的红色
    private String redColor = "#d10000";
    /**
     * Static, so these timings and alphas are shared by every instance.
     */
    private static long duration = 300;
    private static float grayAlpha = 0.5f;
    private static float redAlpha = 0.8f;

    //灰色背景
    protected LinearLayout layoutBlackView;
    //红色背景
    protected LinearLayout layoutRedView;

    public ViewGradualChangeRed(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public ViewGradualChangeRed(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }


    /**
     * 初始化视图
     */
    private void initView() {
        //灰色背景
        FrameLayout.LayoutParams blackParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutBlackView = new LinearLayout(mContext);
        layoutBlackView.setBackgroundColor(Color.parseColor(grayColor));
        layoutBlackView.setAlpha(grayAlpha);
        addView(layoutBlackView, blackParam);

        //红色背景
        FrameLayout.LayoutParams redParam = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutRedView = new LinearLayout(mContext);
        layoutRedView.setBackgroundColor(Color.TRANSPARENT);
        addView(layoutRedView, redParam);

        // Lets the layout itself take focus, which is what triggers onFocusChanged below.
        setFocusable(true);
    }


    public void onFocused() {
        // Both animations are rebuilt on each call; startAnimation replaces any animation still
        // running on a layer, so a quick focus change restarts from the new start value.
        final AlphaAnimation redAnimation = new AlphaAnimation(0, redAlpha);
        redAnimation.setFillAfter(true);
        redAnimation.setDuration(duration);

        final AlphaAnimation grayAnimation = new AlphaAnimation(grayAlpha, 0);
        grayAnimation.setFillAfter(true);
        grayAnimation.setDuration(duration);

        layoutBlackView.startAnimation(grayAnimation);
        // The red colour is applied only here, so setRedColor takes effect at the next focus gain;
        // Color.parseColor throws IllegalArgumentException for an unparsable string.
        layoutRedView.setBackgroundColor(Color.parseColor(redColor));
        layoutRedView.startAnimation(redAnimation);
    }

    public void onUnFocused() {
        final AlphaAnimation redAnimation = new AlphaAnimation(redAlpha, 0);
        redAnimation.setFillAfter(true);
        redAnimation.setDuration(duration);

        final AlphaAnimation grayAnimation = new AlphaAnimation(0, grayAlpha);
        grayAnimation.setFillAfter(true);
        grayAnimation.setDuration(duration);

        // Gray is re-applied and red cleared before the animations start. Because initView used
        // the default gray, a colour from setGrayColor shows only after the next focus loss.
        layoutBlackView.setBackgroundColor(Color.parseColor(grayColor));
        layoutRedView.setBackgroundColor(Color.TRANSPARENT);
        layoutBlackView.startAnimation(grayAnimation);
        layoutRedView.startAnimation(redAnimation);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            onFocused();
        } else {
            onUnFocused();
        }
    }

    /**
     * 设置灰色
     *
     * @param grayColor
     */
    public void setGrayColor(String grayColor) {
        this.grayColor = grayColor;
    }

    /**
     * 设置红色
     *
     * @param redColor
     */
    public void setRedColor(String redColor) {
        this.redColor = redColor;
    }
}
