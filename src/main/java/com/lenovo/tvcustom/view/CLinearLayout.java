/*
 * A LinearLayout that takes in every touch and forwards none to its children, and asks to be
 * redrawn after each key release before the normal key handling.
 */
package com.lenovo.tvcustom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class CLinearLayout extends LinearLayout {
    public CLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public CLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CLinearLayout(Context context) {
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
