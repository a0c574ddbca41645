package com.velratix.talrizo.tv.app;

import app.api.response.BaseResponse;
import app.api.response.PayOrderResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.model.ProductItem;
import app.purchase.PaymentManager;

import com.velratix.talrizo.tv.common.R;
import com.velratix.talrizo.tv.module.billing.pay.PayHelper;
import com.talrizo.core.app.BaseActivity;
import com.talrizo.core.util.NumberFormatter;
import com.lenovo.stv.payment.lepay.LenovoPayment;
import com.lenovo.stv.payment.models.Product;

import java.math.BigDecimal;

/**
 * The Lenovo TV channel (tv_dance_lenovo): the server gives the order's trade number, the app's id
 * with Lenovo and the address Lenovo notifies; they fill the SDK's Product, and LenovoPayment opens
 * its QR pay screen (its QR login screen first when no Lenovo ID is signed in). A payment the SDK
 * reports is then read from the server's order.
 */
public class LenovoPaymentChannel extends PaymentChannel {

    /** The SDK's code for a payment the user left unpaid (2 is a failed one). */
    private static final int CODE_NOT_PAID = 1;

    @Override
    public void initChannel() {
        // Marked ready at once; nothing here checks that the SDK or a Lenovo ID is present.
        payReady = true;
        // No code in the tree names this pay way; 23 is free.
        channelType = 23;
    }

    @Override
    public void payOrder(final BaseActivity activity, final long orderId, final ProductItem product) {
        BigDecimal price = product.getPrice();
        // During the limited coupon period, the limit price replaces the list price.
        if (isInLimitCouponPeriod(product)) {
            price = product.getLimitPrice();
        }
        final String totalFee = NumberFormatter.formatBigDecimal(price);
        // Built before the request, while the activity is certain to be usable for getString.
        final String body = activity.getString(R.string.dance_fit_name) + " " + product.getName();

        PaymentManager.getInstance().requestLenovoPaymentInfo(activity, orderId, new RequestTask.ResultCallback<PayOrderResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, PayOrderResponse result) {
                // The loading view goes whether or not the request succeeded.
                activity.hideLoading();
                if (!BaseResponse.isSuccess(result)) {
                    activity.showToastOnActivity(result);
                    return;
                }
                // Product's fields are static, so they are filled just before pay and keep the
                // values of the last order.
                Product.third_app_id = result.getAppId();
                Product.out_trade_no = result.getOutTradeNo();
                Product.subject = product.getName();
                Product.body = body;
                Product.total_fee = totalFee;
                Product.notify_url = result.getNotifyUrl();
                LenovoPayment.getInstance().pay(activity, new LenovoPayment.PayCallBack() {
                    @Override
                    public void onPaySuccess(String paymentWay) {
                        // The SDK's success does not mark the order paid; the server's order is
                        // polled for that.
                        startQrPolling(activity, orderId);
                    }

                    @Override
                    public void onPayFail(int code, String message) {
                        // CODE_NOT_PAID maps to 1; every other code, 2 and unknown ones included,
                        // maps to 3. The code goes on as a string.
                        PayHelper.startPayment(activity, orderId, channelType, code + "", message, code == CODE_NOT_PAID ? 1 : 3);
                    }
                });
            }
        });
    }
}
