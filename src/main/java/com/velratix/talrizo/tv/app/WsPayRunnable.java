/*
 * Starts the WS SDK payment on the thread it is posted to, which is the main thread in
 * WsOrderCallback. It keeps the order, price and trade number so that WsPayCallback can read them
 * through it.
 */
package com.velratix.talrizo.tv.app;

import com.pridelix.wspay.WsPayOrder;
import com.pridelix.wspay.WsPaySdk;

import java.math.BigDecimal;

class WsPayRunnable implements Runnable {
    final WsOrderCallback orderCallback;
    final WsPayOrder order;
    final BigDecimal price;
    final String outTradeNo;


    WsPayRunnable(final WsOrderCallback orderCallback, final WsPayOrder order, final BigDecimal price, final String outTradeNo) {
        this.orderCallback = orderCallback;
        this.order = order;
        this.price = price;
        this.outTradeNo = outTradeNo;
    }

    @Override
    public void run() {
        WsPaySdk.getInstance().pay(orderCallback.activity, order, new WsPayCallback(this));
    }
}
