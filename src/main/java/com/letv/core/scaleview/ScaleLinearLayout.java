/*
 * A linear layout that scales its direct children through ScaleHelper once inflation finishes, and
 * turns on bitmap filtering while it draws itself.
 */
package com.letv.core.scaleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ScaleLinearLayout extends LinearLayout {

    /**
     * Clears no flags and sets FILTER_BITMAP_FLAG, so bitmaps drawn on this canvas are smoothed
     * when scaled.
     */
    private DrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG);

    public ScaleLinearLayout(Context context) {
        super(context);
    }

    public ScaleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        super.onDraw(canvas);
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Scaling errors are printed and ignored, leaving the children at their inflated sizes.
        try {
            ScaleHelper.getInstance().scaleChildren(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
