package com.talrizo.core.ui.recyclerview;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The stretchable part of the list's header: its length along the scroll axis is the content
 * width that the pull gesture sets, and its content (the refresh header) is laid out with the
 * gravity of its params, at the bottom for the header, so that it comes into view as the pull grows.
 */
public class BottomContentLayout extends FrameLayout {
    private boolean horizontal;
    private int contentWidth;

    public BottomContentLayout(Context context) {
        super(context);
    }

    public void setHorizontal(boolean horizontal) {
        this.horizontal = horizontal;
        requestLayout();
    }

    public int getContentWidth() {
        return contentWidth;
    }

    public void setContentWidth(int contentWidth) {
        // Each change remeasures the view, so the header follows the pull as it moves.
        this.contentWidth = contentWidth;
        requestLayout();
    }

    public void setContentView(View view, LayoutParams params) {
        removeAllViews();
        addView(view, params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The scroll-axis side is forced to exactly contentWidth; e.g. 0 hides the content and 120
        // shows 120 pixels of it.
        int exact = MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY);
        if (horizontal) {
            // Horizontal lists set the width and vertical lists the height, despite the name
            // contentWidth.
            super.onMeasure(exact, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, exact);
        }
    }
}
