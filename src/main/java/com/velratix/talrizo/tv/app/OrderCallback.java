/*
 * Handles the server's Bestv payment-info reply. It hides loading and, on success, stores the
 * trade number on the channel and starts an SDK PayTask with the cents price and product name,
 * with PayListener receiving SDK events. A failed reply is toasted instead.
 */
package com.velratix.talrizo.tv.app;

import app.api.response.BaseResponse;
import app.api.response.ExtraOrderResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;

import com.lanvezo.ott.pay.apppay.BestvAppPayManager;
import com.talrizo.core.app.AppManager;
import com.talrizo.core.app.BaseActivity;

class OrderCallback implements RequestTask.ResultCallback<ExtraOrderResponse> {
    final BestvPaymentChannel channel;

    final BaseActivity activity;
    final String priceString;
    final String name;
    final long deviceOrderId;

    OrderCallback(BestvPaymentChannel channel, BaseActivity activity, String priceString, String name, long deviceOrderId) {
        this.channel = channel;
        this.activity = activity;
        this.priceString = priceString;
        this.name = name;
        this.deviceOrderId = deviceOrderId;
    }

    @Override
    public void actionFinished(BaseRequest request, HttpResponse2 response, ExtraOrderResponse result) {
        activity.hideLoading();
        if (BaseResponse.isSuccess(result)) {

            // The trade number is stored before the task starts so refreshCoupons can pass it to
            // the task.
            channel.tradeNo = result.getOutTradeNo();

            try {

                // If the SDK throws, the trace is printed and channel.payTask keeps its previous
                // value.
                final BestvAppPayManager m = BestvAppPayManager.getInstance(AppManager.getInstance().getAppContext());
                channel.payTask = m.payTask(result.getOutTradeNo(), priceString, name, "", new PayListener(this));

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            activity.showToastOnActivity(result);
        }
    }
}
