/*
 * A FrameLayout that takes in every touch without passing it to its children, and invalidates
 * itself on each key release before the normal key handling runs.
 */
package com.lenovo.tvcustom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class CFrameLayout extends FrameLayout {
    public CFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public CFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CFrameLayout(Context context) {
        super(context);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        invalidate();
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

}
