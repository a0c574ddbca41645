package com.velratix.talrizo.tv.app;

import app.api.response.BaseResponse;
import app.api.response.ExtraOrderResponse;
import app.cache.store.BaseRequest;
import app.cache.store.HttpResponse2;
import app.cache.store.RequestTask;
import app.model.PayOrder2;
import app.model.ProductItem;
import app.purchase.PaymentManager;

import com.velratix.talrizo.tv.common.R;
import com.velratix.talrizo.tv.module.billing.pay.PayHelper;
import com.talrizo.core.app.BaseActivity;
import com.letv.tvos.intermodal.LeIntermodalSdk;
import com.letv.tvos.intermodal.pay.listener.OnLePayListener;

import java.math.BigDecimal;

/**
 * The LeTV channel (tv_dance_leshi, pay way PAY_WAY_LE_TV): the server gives the order's trade
 * number and the text LeTV hands back with its notice, then the LeTV SDK, which MainApplication
 * starts, pays it with the price in fen (its own login dialog comes first when nobody is signed in
 * on the TV). A payment the SDK reports is then read from the server's order.
 */
public class LetvPaymentChannel extends PaymentChannel {

    /** The SDK's code for a payment the user left. */
    private static final int CODE_CANCEL = 102;

    @Override
    public void initChannel() {
        payReady = true;
        // Unlike the Lenovo and Selnolix channels, this pay way has a named constant.
        channelType = PayOrder2.PAY_WAY_LE_TV;
    }

    @Override
    public void payOrder(final BaseActivity activity, final long orderId, final ProductItem product) {
        BigDecimal price = product.getPrice();
        // During the limited coupon period, the limit price replaces the list price.
        if (isInLimitCouponPeriod(product)) {
            price = product.getLimitPrice();
        }
        // The SDK takes whole fen: 19.90 becomes 1990. Digits past the second decimal are cut off,
        // not rounded, so 0.005 becomes 0.
        final int priceInFen = price.movePointRight(2).intValue();
        final String productDesc = activity.getString(R.string.dance_fit_name) + " " + product.getName();

        PaymentManager.getInstance().requestLetvPaymentInfo(activity, orderId, null, new RequestTask.ResultCallback<ExtraOrderResponse>() {
            @Override
            public void actionFinished(BaseRequest request, HttpResponse2 response, ExtraOrderResponse result) {
                // The loading view goes whether or not the request succeeded.
                activity.hideLoading();
                if (!BaseResponse.isSuccess(result)) {
                    activity.showToastOnActivity(result);
                    return;
                }
                // The trade number and extra come from the server; the product id is sent as a
                // decimal string.
                LeIntermodalSdk.getInstance().pay(activity, result.getOutTradeNo(), product.getId() + "", product.getName(), productDesc, priceInFen, result.getExtra(), new OnLePayListener() {
                    @Override
                    public void onLePaySuccess() {
                        // The SDK's success does not mark the order paid; the server's order is
                        // polled for that.
                        startQrPolling(activity, orderId);
                    }

                    @Override
                    public void onLePayFailure(int code, String message) {
                        // CODE_CANCEL maps to 1; every other code maps to 3.
                        PayHelper.startPayment(activity, orderId, channelType, code + "", message, code == CODE_CANCEL ? 1 : 3);
                    }
                });
            }
        });
    }
}
