/*
 * An EditText for key-driven input: touches are swallowed, Enter opens the soft keyboard, and Back
 * or a private IME command hands focus to the parent. The parent must be a FrameLayout, because
 * both focus handovers cast it to one.
 */
package com.lenovo.tvcustom.view;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

public class CEditText extends EditText {

    Context context;
    InputMethodManager imm;

    public CEditText(Context context) {
        super(context);
        this.context = context;
        imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard's action key is set to Next.
        setImeOptions(EditorInfo.IME_ACTION_NEXT);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        getBackground().invalidateSelf(); // 刷新背景

        // 当是按返回键时候，输入法失去焦点
        if (keyCode == KeyEvent.KEYCODE_BACK) { // 键盘返回键标识
            FrameLayout fl = (FrameLayout) getParent();
            fl.requestFocus();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER) {// 回车键
            this.requestFocus(); // 弹出输入法
            // The field takes focus before the keyboard is shown, using the InputMethodManager
            // fetched in the constructor.
            imm.showSoftInput(this, 0);
            return true;
        }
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

    @Override
    public boolean onPrivateIMECommand(String action, Bundle data) {
        // Only this action string moves focus away; any other action gets the default handling.
        if (action.equals("com.lenovo.ime.closed.up")) {
            FrameLayout fl = (FrameLayout) getParent();
            fl.requestFocus();
            return true;
        }
        return super.onPrivateIMECommand(action, data);
    }
}
