package com.hisense.hitv.payment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

import vendorstub.UnpaidOrderScreen;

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
        setResult(RESULT_CANCELED);
        UnpaidOrderScreen.show(this, Color.rgb(0x12, 0x3A, 0x6B), "海信支付", getIntent().getStringExtra("appName"),
                "商品: " + getIntent().getStringExtra("goodsName"),
                "金额: ¥" + getIntent().getStringExtra("goodsPrice"),
                "订单号: " + getIntent().getStringExtra("tradeNum"), "未支付");
    }
}
