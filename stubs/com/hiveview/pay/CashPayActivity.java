package com.hiveview.pay;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Domy TV's cash-pay app (not here), the screen that the action
 * com.hiveview.pay.cashpay opens for DomyPaymentChannel. It shows the order it was handed
 * (productName, cashAmt, partnerId and, when given, appendAttr) as not paid; Back or the button
 * closes it. The channel starts it without a result, so nothing more is answered: the order stays
 * unpaid on the app's server, as the caller's page finds when it asks again.
 */
public class CashPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setGravity(Gravity.CENTER);
        screen.setBackgroundColor(Color.rgb(0x6B, 0x1F, 0x2A));
        String attr = getIntent().getStringExtra("appendAttr");
        String[] lines = {"大麦收银台", "商品: " + getIntent().getStringExtra("productName"),
                "金额: ¥" + getIntent().getStringExtra("cashAmt"),
                "商户: " + getIntent().getStringExtra("partnerId"),
                TextUtils.isEmpty(attr) ? null : "附加信息: " + attr, "未支付"};
        for (String line : lines) {
            if (line == null) {
                continue;
            }
            TextView text = new TextView(this);
            text.setText(line);
            text.setTextColor(Color.WHITE);
            text.setTextSize(28);
            text.setGravity(Gravity.CENTER);
            text.setPadding(0, 8, 0, 8);
            screen.addView(text);
        }
        Button close = new Button(this);
        close.setText("返回");
        close.setOnClickListener(v -> finish());
        screen.addView(close, new LinearLayout.LayoutParams(320, LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(screen);
        close.requestFocus();
    }
}
