/*
 * A FrameLayout that keeps a width-to-height ratio: one side is taken from its spec, and the other
 * is derived from whRatio and forced EXACTLY before FrameLayout measures the children. widthPrefer
 * chooses which side is given.
 */
package com.talrizo.core.ui.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.res2.AppStyleable;

public class RatioLayout extends FrameLayout {

    /**
     * Width divided by height; 0 makes the derived side equal to the given side.
     */
    private float whRatio = 1;

    private boolean widthPrefer = true;

    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public RatioLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
    }

    public RatioLayout(Context context) {
        super(context);
        loadAttributes(context, null);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, AppStyleable.app);
            // A failed read is swallowed and leaves the earlier values in place.
            try {
                // A missing attribute reads as 0, which also gives a square.
                this.whRatio = a.getFloat(AppStyleable.app_whRatio, 0);
                this.widthPrefer = a.getBoolean(AppStyleable.app_widthPrefer, true);

            } catch (Exception e) {
            }
            a.recycle();
        }
    }

    public float getWhRatio() {
        return whRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.widthPrefer) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // e.g. width 300 and ratio 1.5 give ceil(200) = 200; the size is read whatever the
            // spec mode is.
            int height = this.whRatio != 0 ? (int) Math.ceil(width / this.whRatio) : width;
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            int width = this.whRatio != 0 ? (int) Math.ceil(height * this.whRatio) : height;
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    public void setWhRatio(float whRatio) {
        // Only a changed ratio triggers a new layout pass.
        if (this.whRatio != whRatio) {
            this.whRatio = whRatio;
            this.requestLayout();
        }
    }

}
