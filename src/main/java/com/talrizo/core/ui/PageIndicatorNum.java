/*
 * Shows the current page as centered text such as "3 / 10", built from a one-based current item
 * and the page count. The text is written only in setCurrentItem, so setPageSize must come before
 * it for the count to show.
 */
package com.talrizo.core.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PageIndicatorNum extends FrameLayout {

    private TextView textView;

    private int pageSize;
    private int currentItem = 0;

    public PageIndicatorNum(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextView();
    }

    public PageIndicatorNum(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTextView();
    }

    /**
     * In the layout editor no TextView is created and textView stays null.
     */
    private void initTextView() {
        if (isInEditMode()) return;
        textView = new TextView(getContext());
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xffffffff);
        textView.setTextSize(12);
        addView(textView, new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

    }

    public void setCurrentItem(final int index) {
        this.currentItem = index;
        // Adds one to the zero-based index: index 2 with pageSize 10 gives "3 / 10".
        textView.setText((currentItem + 1) + " / " + pageSize);

    }

    public void setPageSize(int size) {
        this.pageSize = size;
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextSize(float size) {
        textView.setTextSize(size);
    }
}
