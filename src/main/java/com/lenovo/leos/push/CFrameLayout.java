/*
 * A FrameLayout that consumes every touch itself. dispatchTouchEvent returns true without calling
 * the superclass, so none of its children receive touch events and its own onTouchEvent and touch
 * listeners are not reached that way. Key handling is left to the superclass.
 */
package com.lenovo.leos.push;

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
