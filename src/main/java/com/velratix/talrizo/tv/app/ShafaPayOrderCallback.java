/*
 * Takes the server's payment-info answer for a Shafa order. On success it builds a PayInfo for one
 * unit at the given price, carrying the server trade number and notify URL, and passes it on
 * together with a ShafaPayResultCallback. A failed answer is shown as a toast.
 */
package com.velratix.talrizo.tv.app;

import app.api.response.BaseResponse;
import app.api.response.PayOrderResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;

import com.ixvevio.pay.PayInfo;
import com.talrizo.core.app.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the server's payment info response and hands the order to the ixvevio SDK. The first
 * constructor argument is not stored.
 */
class ShafaPayOrderCallback implements RequestTask.ResultCallback<PayOrderResponse> {
    final BaseActivity activity;
    final String productName;
    final double price;
    final String appName;

    ShafaPayOrderCallback(final ShafaPaymentChannel shafaPaymentChannel, BaseActivity activity, final String productName, final double price, String appName) {
        this.activity = activity;
        this.productName = productName;
        this.price = price;
        this.appName = appName;
    }

    @Override
    public void actionFinished(BaseRequest request, HttpResponse2 response, PayOrderResponse result) {
        // Loading is hidden before the result is checked, so both outcomes end it.
        activity.hideLoading();

        if(BaseResponse.isSuccess(result)) {

            PayInfo payParams = new PayInfo();
            JSONObject obj = new JSONObject();
            try {
                // If the put fails, the error is only printed, and the custom data is still set
                // without the trade number.
                obj.put("outTradeNo", result.getOutTradeNo());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            payParams.setCustomData(obj);
            // 商品名称
            payParams.setName(productName);
            //支付数量
            payParams.setQuantity(1);
            //支付金额
            payParams.setPrice(price);
            // 支付回调
            payParams.setNotifyUrl(result.getNotifyUrl());
            // 设置第三方虚拟币账户信息
            payParams.setCoinAccount(appName, "" + productName, "");

            // The result callback holds this object so that it can reach activity for its toast.
            com.ixvevio.pay.b_2.a(payParams, new ShafaPayResultCallback(this));
        }
        else{
            activity.showToastOnActivity(result);
        }
    }

}
