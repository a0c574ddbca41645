/*
 * A Button that reports every touch as handled without acting on it, so only keys operate it, and
 * that redraws its background whenever a key is released.
 */
package com.lenovo.tvcustom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Button;

public class CButton extends Button {
    public CButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public CButton(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CButton(Context context) {
        super(context);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        getBackground().invalidateSelf();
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
