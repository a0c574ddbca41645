package com.hisense.hitv.payment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the Hisense TV's pay app (package com.hisense.hitv.payment, not here), the screen
 * that its action com.hisense.hitv.payment.QC opens for HisensePaymentChannel. It shows the order
 * it was handed (goodsName, goodsPrice, tradeNum) as not paid; Back or the button closes it with
 * RESULT_CANCELED and no data, the answer of a payment that did not go through. The caller's page
 * then asks the app's server again, which still has the order unpaid.
 */
public class QcPayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setResult(RESULT_CANCELED);
        LinearLayout screen = new LinearLayout(this);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setGravity(Gravity.CENTER);
        screen.setBackgroundColor(Color.rgb(0x12, 0x3A, 0x6B));
        String[] lines = {"海信支付", getIntent().getStringExtra("appName"),
                "商品: " + getIntent().getStringExtra("goodsName"),
                "金额: ¥" + getIntent().getStringExtra("goodsPrice"),
                "订单号: " + getIntent().getStringExtra("tradeNum"), "未支付"};
        for (String line : lines) {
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
