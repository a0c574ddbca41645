/*
 * Receives the WS SDK result. A failure shows its reason. A success shows a toast and starts the
 * server loop that verifies the payment with the order id, the BigDecimal price and the trade
 * number; WsVipUpdateCallback receives that loop's answer.
 */
package com.velratix.talrizo.tv.app;

import app.purchase.PaymentManager;

import com.pridelix.wspay.WsPayOrderCallback;
import com.talrizo.core.util.ViewUtils;

class WsPayCallback implements WsPayOrderCallback {

    final WsPayRunnable runnable;

    WsPayCallback(final WsPayRunnable runnable) {
        this.runnable = runnable;

    }

    @Override
    public void onFail(int forFlag, String reason) {
        ViewUtils.showToast(runnable.orderCallback.activity, reason + "");

    }

    @Override
    public void onSuccess(String body) {
//			支付成功，请求后台确认是否成功
        ViewUtils.showToast(runnable.orderCallback.activity, "支付成功");

        PaymentManager.getInstance().loopRequestFinishPayVerifyWithDevice(runnable.orderCallback.activity, runnable.orderCallback.orderId, runnable.price, null, runnable.outTradeNo, new WsVipUpdateCallback(this));


    }
}
