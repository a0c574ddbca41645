/*
 * A LinearLayout whose dispatchTouchEvent returns true without passing the event on. Its children
 * therefore never receive touches, yet the event still counts as handled by this view. Key events
 * keep the default handling.
 */
package com.lenovo.leos.push;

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

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return true;
	}
}
