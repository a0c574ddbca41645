/*
 * A FrameLayout whose child positioning can be vetoed by an attached listener. When a listener is
 * set and allowLayout() returns false, onLayout returns before FrameLayout places any child, so
 * the children keep their previous bounds. Measuring is untouched, and with no listener it acts as
 * a plain FrameLayout.
 */
package com.talrizo.core.ui.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FakeLayout extends FrameLayout {

    LayoutListener listener;

    public FakeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FakeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public LayoutListener getListener() {
        return listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if(this.listener != null && !this.listener.allowLayout())return;
        super.onLayout(changed, left, top, right, bottom);
    }

    public void setListener(LayoutListener listener) {
        this.listener = listener;
    }

    public interface LayoutListener{
        boolean allowLayout();
    }
}
