/*
 * Makes a focusable RelativeLayout panel that can grow and shrink about its centre and outlines
 * itself with a nine-patch selector while it holds focus. The first layout builds two scale
 * animations from the measured size, and executeTo later plays one of them; calling it before that
 * first layout passes a null animation. Clicks reach the panel itself and are passed on to the
 * listener given to setOnclickListener, with the panel as the view. dispatchDraw paints the
 * children first and then the selector around them.
 */
package com.yunos.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class AliScaleViewPanel extends RelativeLayout implements View.OnClickListener {
    private final static String TAG = "AliScaleViewPanel";
    private ImageView mImage;
    private TextView marqueeText;
    private OnFocusChangeListener mOnFocusChangeLisener;
    private OnClickListener mOnClickListener;
    /**
     * Reused on every focused draw, so drawing creates no new selector rectangle to keep; the
     * selector is drawn only while it is non-null.
     */
    Rect mSelectorRect = new Rect();
    NinePatchDrawable mSelector;
    private boolean mInitial;
    private boolean mAttach;
    private Animation mEnlarger;
    private Animation mLessen;
    private AliScaleViewPanel scaleView;

    public AliScaleViewPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.d(TAG, "AliScaleViewPanel constructor");
        // With padding clipping off, children are not cut to the padding box and may draw into the
        // padding.
        setClipToPadding(false);

        // Focusability lets key navigation move focus here, which is what turns on the selector in
        // dispatchDraw.
        setFocusable(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!mAttach) {
            mAttach = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The animations are built once, on the first layout, when measured sizes exist; later
        // size changes do not rebuild them.
        if (!mInitial) {
            mInitial = true;
            mEnlarger = getScaleAnim(true);
            mLessen = getScaleAnim(false);
        }
    }

    @Override
    protected void onFinishInflate() {
    }

    /**
     * Grows each side by offset pixels: for a 200 by 100 panel, offset 10 gives x factor (200 +
     * 20) / 200 = 1.1 and y factor 120 / 100 = 1.2. Growing takes 175 ms and shrinking 125 ms,
     * both pivoting on the panel's centre.
     */
    private Animation getScaleAnim(boolean enlarger) {
        float fromX, toX, fromY, toY;
        int duration;
        int w = getMeasuredWidth();
        int h = getMeasuredHeight();
        int offset = Math.round(10);

        if (enlarger) {
            fromX = fromY = 1.0f;
            toX = (w + 2 * offset) / (float)w;
            toY = (h + 2 * offset) / (float)h;
            duration = 175;
        } else {
            fromX = (w + 2 * offset) / (float)w;
            fromY = (h + 2 * offset) / (float)h;
            toX = toY = 1.0f;
            duration = 125;
        }

        Animation scale = new ScaleAnimation(fromX, toX, fromY, toY,
                                             Animation.RELATIVE_TO_SELF, 0.5f,
                                             Animation.RELATIVE_TO_SELF, 0.5f);
        // Keeps the final scale after the animation ends, so an enlarged panel stays enlarged
        // until the shrink animation runs.
        scale.setFillAfter(true);
        scale.setDuration(duration);

        return scale;
    }

    public void executeTo(boolean enlarger) {
        startAnimation(enlarger ? mEnlarger : mLessen);
    }


    public final ImageView getImageView() {
        return mImage;
    }

    /**
     * Stores the listener and registers the panel itself through the framework method; setting a
     * listener with the framework's setOnClickListener instead replaces the panel and
     * mOnClickListener is then never called.
     */
    public void setOnclickListener(OnClickListener listener) {
        mOnClickListener = listener;
        super.setOnClickListener(this);
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener listener) {
        mOnFocusChangeLisener = listener;
        super.setOnFocusChangeListener(listener);
    }

    @Override
    public void onClick(View v) {
        if (null != mOnClickListener) {
            mOnClickListener.onClick(this);
        }
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (focused) {
            Log.d(TAG, this + " onFocusChanged: focus:" + (focused ? "true" : "false") + ": " + direction);
        } else {
            Log.d(TAG, this + " onFocusChanged: focus:" + (focused ? "true" : "false") + ": " + direction);
        }
        // Calling up keeps the framework's focus state and any focus-change listener working.
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {

        // Children are drawn before the selector, so the selector lies on top of them.
        super.dispatchDraw(canvas);
        int paddingBottom = getPaddingBottom();
        Log.d(TAG, "paddingBottom = :"+paddingBottom);
        if(hasFocus() && mSelector!=null) {
            Log.d(TAG, "dispatchDraw");
            Rect padding = new Rect();
            mSelector.getPadding(padding);
            int pl = 0;
            int pt = 0;
            int pr = 0;
            int pb = paddingBottom;
            int l = pl - padding.left;
            int t = pt - padding.top;
            int r = pr + getWidth() + padding.right;
            // The nine-patch padding pushes the bounds outward, while the bottom edge is pulled in
            // by the panel's bottom padding: a 200 by 100 panel with selector padding 8 on every
            // side and bottom padding 20 gets bounds (-8, -8, 208, 88).
            int b = getHeight() + padding.bottom - pb;
            Rect rect = new Rect(l, t, r, b);
            mSelectorRect.set(rect);
            mSelector.setBounds(mSelectorRect);
            mSelector.draw(canvas);
        } else  {
            if(marqueeText != null)
                marqueeText.setTextColor(Color.GRAY);
        }

      }
}
