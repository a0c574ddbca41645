/*
 * Full-screen dialog that shows agreement text in a scrollable TextView.
 */
package com.obrilor.sdk.internal.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.widget.TextView;

import com.obrilor.sdk.account.R;

/**
 * 支付协议
 */
class PayAgreementDialog extends Dialog {
    private String agreementText = "";
    private TextView agreementView = null;

    public PayAgreementDialog(Context context, String agreementText) {
        super(context, R.style.MenuDialog_Fullscreen);
        // The text is held until onCreate, since the TextView exists only after setContentView
        // runs there.
        this.agreementText = agreementText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay_agreement);

        agreementView = findViewById(R.id.agreement_text);
        agreementView.setText(agreementText);
        // ScrollingMovementMethod lets text longer than the view scroll inside it.
        agreementView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }
}
