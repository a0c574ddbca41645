/*
 * Calls the channel's payWithYueme with the stored order data. An activity that is not a
 * BaseActivityTV ends the run with no payment and no message, because payWithYueme takes that
 * type.
 */
package com.velratix.talrizo.tv.app;

import app.api.response.PaymentOrderResponse;

import com.talrizo.core.app.BaseActivity;

class YuemePayRunnable implements Runnable {
    final YuemeOrderCallback orderCallback;
    final PaymentOrderResponse paymentInfo;

    YuemePayRunnable(final YuemeOrderCallback orderCallback, final PaymentOrderResponse paymentInfo) {
        this.orderCallback = orderCallback;
        this.paymentInfo = paymentInfo;
    }

    @Override
    public void run() {
        BaseActivity activity = orderCallback.activity;
        if (!(activity instanceof BaseActivityTV)) {
            return;
        }
        orderCallback.channel.payWithYueme((BaseActivityTV) activity, orderCallback.orderId, orderCallback.product, paymentInfo);
    }

}
