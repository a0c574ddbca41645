/*
 * Text view whose links are handled by SpanLinkMovementMethod. It consumes a touch only when that
 * method reports a link hit, so other touches reach the parent. It also reports no focus and
 * ignores scrolling.
 */
package com.talrizo.core.ui.textview.spannable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class SpannableTextView extends TextView {
    /**
     * Written by SpanLinkMovementMethod: it is true from a touch-down on a link until touch-up,
     * cancel, or a touch that hits no link.
     */
    boolean linkTouched = false;

    public SpannableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    public SpannableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setMovementMethod(SpanLinkMovementMethod.getInstance());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        return linkTouched;
    }

    // Scrolling and focus are disabled for this view
    @Override
    public void computeScroll() {
    }

    @Override
    public boolean hasFocus() {
        return false;
    }

    @Override
    public boolean hasFocusable() {
        return false;
    }

    @Override
    public boolean hasWindowFocus() {
        return false;
    }

    @Override
    public void scrollBy(int i, int j) {
    }

    @Override
    public void scrollTo(int i, int j) {
    }

}
