/*
 * Dialog that collects a children lock password and hands it to the listener as soon as the field
 * holds exactly 4 characters, with no confirm step. Callers set the listener and optionally the
 * mode. They call reset or clearInput to let the user try again, e.g. after a wrong password.
 */
package com.pridelix.wspay.ui.childrenlock;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.pridelix.wspay.R;

/**
 * 儿童锁密码输入框：输满 4 位后把密码交给 PasswordListener
 */
public class ChildrenLockDialog extends Dialog {
    private static final int PASSWORD_LENGTH = 4;

    private final TextView titleText;
    private final EditText passwordEdit;
    private PasswordListener passwordListener;

    public interface PasswordListener {
        void onPasswordEntered(String password);
    }

    public ChildrenLockDialog(Context context) {
        super(context, R.style.dialog_half_transparent);
        setContentView(R.layout.dialog_children_lock);
        titleText = (TextView) findViewById(R.id.tv_children_lock_title);
        passwordEdit = (EditText) findViewById(R.id.edt_children_lock_password);
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit that leaves exactly 4 characters, so deleting back to 3 and
                // retyping fires again; text of 5 or more characters never fires, and with no
                // listener set the input goes nowhere.
                if (s.length() == PASSWORD_LENGTH && passwordListener != null) {
                    passwordListener.onPasswordEntered(s.toString());
                }
            }
        });
    }

    public void setPasswordListener(PasswordListener listener) {
        this.passwordListener = listener;
    }

    /**
     * Mode 1 asks for the lock password before paying; other modes keep the default title.
     */
    public void setMode(int mode) {
        // The title is only ever set here, so once mode 1 has been applied the dialog keeps that
        // title for its lifetime.
        if (mode == 1) {
            titleText.setText(R.string.children_lock_pay_title);
        }
    }

    public void reset() {
        // reset differs from clearInput only by moving focus back to the field; emptying the text
        // triggers afterTextChanged with length 0, which does not reach the listener.
        clearInput();
        passwordEdit.requestFocus();
    }

    public void clearInput() {
        passwordEdit.setText("");
    }
}
