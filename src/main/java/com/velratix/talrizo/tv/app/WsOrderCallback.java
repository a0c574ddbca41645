/*
 * Handles the server's payment info for a WS order, hiding loading first in both cases. On success
 * it builds a WsPayOrder for one unit that carries the server trade number and the price. It then
 * posts a WsPayRunnable to the main thread to start the SDK payment. On failure it shows the
 * server message.
 */
package com.velratix.talrizo.tv.app;

import app.concurrent.MainThread;
import app.model.ProductItem;
import app.api.response.BaseResponse;
import app.api.response.PayOrderResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;

import com.pridelix.wspay.WsPayOrder;
import com.talrizo.core.app.BaseActivity;

import java.math.BigDecimal;

class WsOrderCallback implements RequestTask.ResultCallback<PayOrderResponse> {

    final BaseActivity activity;
    final ProductItem product;
    final String productName;
    final long orderId;
    final WsPaymentChannel channel;

    WsOrderCallback(final WsPaymentChannel channel, BaseActivity activity, ProductItem product, String productName, long orderId) {
        this.channel = channel;
        this.activity = activity;
        this.product = product;
        this.productName = productName;
        this.orderId = orderId;
    }

    @Override
    public void actionFinished(BaseRequest request, HttpResponse2 response, PayOrderResponse result) {
        activity.hideLoading();

        if (BaseResponse.isSuccess(result)) {
            BigDecimal price = product.getPrice();
            // The price is chosen when the answer arrives, against the time that recordStartTime
            // stored on the channel.
            if (channel.isInLimitCouponPeriod(product)) {
                price = product.getLimitPrice();
            }

            String outTradeNo = result.getOutTradeNo();

            WsPayOrder order = new WsPayOrder();
            order.setSellerOrderCode(outTradeNo);
            // The SDK gets a float, while the BigDecimal is kept for the verification request in
            // WsPayCallback.
            order.setPrice(price.floatValue());
            order.setProName(productName);
            order.setProNum(1);

            MainThread.runOnMain(new WsPayRunnable(this, order, price, outTradeNo));
        } else {
            activity.showToastOnActivity(result);
        }
    }
}
