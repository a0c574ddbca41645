/*
 * Shows a row of small dots for paged content, one dot per page, with the dot for the current page
 * selected and the row scrolled so that dot is fully visible. The constructors inflate a layout
 * whose inner row holds the dots inside a horizontal scroll view. setPageSize then adds dots up to
 * the requested count. setCurrentItem updates visibility and selection and schedules the scroll.
 * Dot visibility changes only inside setCurrentItem, so after changing the page size callers call
 * setCurrentItem to hide surplus dots.
 */
package com.talrizo.core.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.res2.AppStyleable;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;

import com.talrizo.core.util.ViewUtils;

public class PageIndicator extends LinearLayout {

    private HorizontalScrollView scrollView;

    private LinearLayout contentLayout;
    LinearLayout rootLayout;

    /**
     * Boxed so that null means no valid gravity has been applied yet; only setGravity assigns it.
     */
    Integer gravity;

    private int pageSize;
    private int currentItem;
    /**
     * Background used for every dot; initAttributes replaces it with the indicatorResId attribute
     * when one is given.
     */
    int indicatorResId = DrawableIds.page_indicator;

    @Override
    public void setGravity(int gravity) {
        // Only plain LEFT, RIGHT or CENTER are kept; any other value, including combined flags
        // such as LEFT|TOP, is replaced by CENTER through one recursive call, which then passes
        // this check. The null checks let this run before initAttributes has inflated the layouts.
        if (gravity == Gravity.LEFT || gravity == Gravity.RIGHT || gravity == Gravity.CENTER) {
            this.gravity = gravity;
            if (rootLayout != null) this.rootLayout.setGravity(gravity);
            if (contentLayout != null) contentLayout.setGravity(gravity);
            super.setGravity(gravity);
        } else {
            setGravity(Gravity.CENTER);
        }
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public PageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    /**
     * Returning false without calling super keeps events from reaching the dots and the scroll
     * view, and reports the touch as unhandled so it goes back to the parent.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 指示器不响应触摸事件
        return false;
    }

    private void initAttributes(Context context, AttributeSet attrs) {

        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, AppStyleable.app);
            indicatorResId = typedArray.getResourceId(AppStyleable.app_indicatorResId, DrawableIds.page_indicator);
            typedArray.recycle();
        }

        // Reuses a gravity already applied through setGravity, otherwise centers.
        int gravity = Gravity.CENTER;
        if (this.gravity!=null) gravity = this.gravity;

        // Inflated with attachToRoot false and then added, so the inflated root becomes a child of
        // this view; the lookups below expect the content row and scroll view ids inside it.
        rootLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(LayoutIds.page_indicator, this, false);
        rootLayout.setGravity(gravity);
        addView(rootLayout);
        contentLayout = (LinearLayout) rootLayout.findViewById(ViewIds.pageIndicatorContent);
        contentLayout.setGravity(gravity);
        scrollView = (HorizontalScrollView) rootLayout.findViewById(ViewIds.pageIndicatorScrollView);

        // Records CENTER in the field and on this view when no gravity was applied earlier.
        if (this.gravity==null) setGravity(Gravity.CENTER);
    }

    public void setCurrentItem(final int index) {

        this.currentItem = index;
        // The index is stored even when no dot exists for it yet, but nothing is redrawn or
        // scrolled in that case.
        if (index >= contentLayout.getChildCount()) return;

        updateIndicators();

        // Posted so the scroll check reads child positions after pending layout. Example: a scroll
        // view 100 px wide at scrollX 0 with a dot spanning 120 to 132 scrolls to 32, so the dot's
        // right edge meets the visible edge. Exceptions, such as a null child for a negative
        // index, are dropped.
        post(new Runnable() {

            public void run() {

                try {
                    View child = contentLayout.getChildAt(index);

                    // 判断当前位置的item是否完全可见
                    if (child.getLeft() < scrollView.getScrollX()) {
                        // 保证每次左移一个完整item
                        scrollView.smoothScrollTo(child.getLeft(), 0);
                    }
                    if (child.getRight() > scrollView.getScrollX() + scrollView.getWidth()) {
                        // 保证每次右移一个完整item
                        scrollView.smoothScrollTo(child.getRight() - scrollView.getWidth(), 0);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    private void updateIndicators() {

        int childCount = contentLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = contentLayout.getChildAt(i);

            // Dots past pageSize stay in the row but are hidden, since setPageSize never removes
            // them; with pageSize 1 every dot is hidden, so a single page shows no indicator.
            if (i >= pageSize || pageSize == 1) {
                child.setVisibility(View.GONE);
                continue;
            } else {
                child.setVisibility(View.VISIBLE);
            }
            child.setSelected(i == this.currentItem || (this.currentItem >= childCount && i == childCount - 1));
        }
    }

    /**
     * Existing dots get indicatorResId again. New dots are added only when the size grows, each 6
     * dp square with a 3 dp margin on both sides, so neighbouring dots sit 6 dp apart. Shrinking
     * removes nothing, and no visibility changes until setCurrentItem runs.
     */
    public void setPageSize(int size) {
        this.pageSize = size;

        int oldSize = contentLayout.getChildCount();

        for (int i = 0; i < oldSize; i++) {
            View child = contentLayout.getChildAt(i);
            child.setBackgroundResource(indicatorResId);
        }

        if (size>oldSize){
            int r = ViewUtils.dpToPx(getContext(), 6.0F);
            int gap = ViewUtils.dpToPx(getContext(), 3.0F);
            for (int i = oldSize; i < size; i++) {
                View btn = new View(getContext());
                btn.setBackgroundResource(indicatorResId);

                LayoutParams lp = new LayoutParams(r, r);
                lp.setMargins(gap, 0, gap, 0);
                contentLayout.addView(btn, lp);
            }

        }
    }
}
