package com.hiveview.pay;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import vendorstub.UnpaidOrderScreen;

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
        String attr = getIntent().getStringExtra("appendAttr");
        UnpaidOrderScreen.show(this, Color.rgb(0x6B, 0x1F, 0x2A), "大麦收银台", "商品: " + getIntent().getStringExtra("productName"),
                "金额: ¥" + getIntent().getStringExtra("cashAmt"),
                "商户: " + getIntent().getStringExtra("partnerId"),
                TextUtils.isEmpty(attr) ? null : "附加信息: " + attr, "未支付");
    }
}
