/*
 * Scrolls the single child so its right edge is in view, once, on the first layout where both the
 * child and this view have a positive measured width.
 */
package com.talrizo.core.ui.scrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * 首次布局时滚动到孩子的最右侧。
 */
public class HorizontalScrollViewFromRight extends HorizontalScrollView {

    public HorizontalScrollViewFromRight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollViewFromRight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HorizontalScrollViewFromRight(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Stays false through layouts that happen before a child or a size exists, so the first usable
     * layout still scrolls.
     */
    boolean initialScrollDone = false;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View child = getChildCount() > 0 ? getChildAt(0) : null;

        if(initialScrollDone || child==null || child.getMeasuredWidth()<=0|| getMeasuredWidth() <= 0) {
            return;
        }
        // This is the horizontal scroll that puts the child's right edge at this view's right
        // edge. For example, a child 1200 wide in a view 400 wide scrolls to 800.
        scrollTo(child.getMeasuredWidth()-getMeasuredWidth(), 0);
        initialScrollDone = true;
    }
}
