/*
 * Full-screen dialog offering two choices, login and register, each backed by a listener the
 * caller supplies. A click runs the matching listener, if one is set, and then dismisses the
 * dialog.
 */
package com.obrilor.sdk.internal.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.obrilor.sdk.account.R;

public class LoginEntryDialog extends Dialog implements View.OnClickListener {
    private View.OnClickListener loginListener;
    private View.OnClickListener registerListener;
    private Button loginButton;
    private Button registerButton;

    public LoginEntryDialog(Context context) {
        super(context, R.style.Dialog_Fullscreen);
        // Must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_entry_dialog);
        bindButtons();
    }

    private void bindButtons() {
        loginButton = findViewById(R.id.dialog_btn_confirm1);
        loginButton.setOnClickListener(this);
        registerButton = findViewById(R.id.dialog_btn_confirm2);
        registerButton.setOnClickListener(this);
        // Initial focus goes to the login button, so directional key navigation starts there.
        loginButton.requestFocus();
    }

    /**
     * Resolves the string resource and delegates to the String overload.
     */
    public void setLoginButton(int content, View.OnClickListener onClickListener) {
        setLoginButton(getContext().getResources().getString(content), onClickListener);
    }

    public void setLoginButton(String content, View.OnClickListener onClickListener) {
        loginButton.setText(content);
        this.loginListener = onClickListener;
    }

    public void setRegisterButton(int content, View.OnClickListener onClickListener) {
        setRegisterButton(getContext().getResources().getString(content), onClickListener);
    }

    public void setRegisterButton(String content, View.OnClickListener onClickListener) {
        registerButton.setText(content);
        this.registerListener = onClickListener;
    }


    @Override
    public void onClick(View v) {
        // Stays null for any other view id, and the dialog is still dismissed.
        View.OnClickListener listener = null;
        int id = v.getId();
        if (id == R.id.dialog_btn_confirm1) {
            listener = this.loginListener;
        } else if (id == R.id.dialog_btn_confirm2) {
            listener = this.registerListener;
        }
        if (listener != null) {
            listener.onClick(v);
        }
        // Dismissal follows the listener call.
        dismiss();
    }
}
