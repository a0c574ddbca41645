package com.velratix.talrizo.tv.app;

import com.ixvevio.pay.PayInfo;
import com.talrizo.core.util.ViewUtils;

/**
 * Receives the ixvevio payment result. Only code 11 gets a toast, and every other code is ignored.
 */
class ShafaPayResultCallback implements com.ixvevio.pay.b_2.a_2 {
    final ShafaPayOrderCallback orderCallback;

    ShafaPayResultCallback(final ShafaPayOrderCallback orderCallback) {
        this.orderCallback = orderCallback;
    }

    @Override
    public void a(int message, PayInfo orderInformation) {
        if (message == 11) { // 支付成功
            ViewUtils.showToast(orderCallback.activity, "支付成功");
        }
    }

}
