/*
 * An EditText worked by keys instead of touch. It swallows touches, gives focus to its parent on
 * Back, and on Enter takes focus and opens the soft keyboard; the IME "next" action is set in the
 * constructor. The parent must be a FrameLayout, because both Back and the IME command cast
 * getParent() to one.
 */
package com.lenovo.leos.push;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

public class CEditText extends EditText {

	InputMethodManager imm;

	public CEditText(Context context) {
		super(context);

		this.context = context;
		imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		setImeOptions(EditorInfo.IME_ACTION_NEXT);
	}

	Context context;

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Redraws the background drawable on every key release, before the key code is checked.
		this.getBackground().invalidateSelf();
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			FrameLayout parentView = (FrameLayout) getParent();
			parentView.requestFocus();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_ENTER) {
			requestFocus();
			imm.showSoftInput(this, 0);
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return true;
	}

	@Override
	public boolean onPrivateIMECommand(String action, Bundle data) {
		// This one private IME action moves focus back to the parent, just as Back does; any other
		// action goes to the default handling.
		if (action.equals("com.lenovo.ime.closed.up")) {
			FrameLayout parentView = (FrameLayout) getParent();
			parentView.requestFocus();
			return true;
		}
		return super.onPrivateIMECommand(action, data);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return true;
	}

}
