/*
 * Passes the server's Yueme payment info to a YuemePayRunnable on the main thread. The runnable
 * hands it to the channel's payWithYueme together with the stored order id and product.
 */
package com.velratix.talrizo.tv.app;

import app.concurrent.MainThread;
import app.model.ProductItem;
import app.api.response.PaymentOrderResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;

import com.talrizo.core.app.BaseActivity;

class YuemeOrderCallback implements RequestTask.ResultCallback<PaymentOrderResponse> {
    final BaseActivity activity;
    final long orderId;
    final ProductItem product;

    final YuemePaymentChannel channel;

    YuemeOrderCallback(final YuemePaymentChannel channel, final BaseActivity activity, final long orderId, final ProductItem product) {
        this.channel = channel;
        this.activity = activity;
        this.orderId = orderId;
        this.product = product;
    }

    @Override
    public void actionFinished(BaseRequest request, HttpResponse2 response, PaymentOrderResponse paymentOrderResponse) {
        // Loading is hidden and the runnable is posted whatever the answer is; the response is not
        // checked here.
        activity.hideLoading();

        MainThread.runOnMain(new YuemePayRunnable(this, paymentOrderResponse));
    }
}
