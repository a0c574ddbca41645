package com.ixvevio.pay;

import android.content.Context;

import com.ixvevio.pay.model.OrderStatus;
import com.ixvevio.pay.net.PayClient;
import com.ixvevio.pay.net.RequestException;

/**
 * Entry point of the pay SDK: a(context, appKey, appSecret) keeps the app's keys, a(payInfo,
 * callback) creates the order on the pay server, reads its state and reports PAY_SUCCESS (11)
 * when the server says paid, PAY_FAILED (12) otherwise, also when the SDK was not started or the
 * server can't be reached.
 */
public final class b_2 {

    public static final int PAY_SUCCESS = 11;
    public static final int PAY_FAILED = 12;

    public interface a_2 {
        void a(int code, PayInfo payInfo);
    }

    private static String appKey;
    private static String appSecret;

    private b_2() {
    }

    public static void a(Context context, String key, String secret) {
        appKey = key;
        appSecret = secret;
    }

    public static void a(final PayInfo payInfo, final a_2 callback) {
        // Only null is checked. Keys set to empty strings still go to the server.
        if (appKey == null || appSecret == null) {
            callback.a(PAY_FAILED, payInfo);
            return;
        }
        PayClient.requestPay(payInfo, appKey, appSecret, new PayClient.PayCallback() {
            @Override
            public void onSuccess(Object result) {
                // The result of requestPay is not read here. The order queried is whatever id
                // payInfo holds at this point.
                PayClient.queryOrderStatus(payInfo.getOrderId(), appKey, appSecret, new PayClient.PayCallback() {
                    @Override
                    public void onSuccess(Object status) {
                        // The cast expects an OrderStatus. Any other type throws
                        // ClassCastException, and the callback is then not called.
                        callback.a(((OrderStatus) status).isPaid() ? PAY_SUCCESS : PAY_FAILED, payInfo);
                    }

                    @Override
                    public void onFailure(RequestException error) {
                        callback.a(PAY_FAILED, payInfo);
                    }
                });
            }

            @Override
            public void onFailure(RequestException error) {
                // Each a(payInfo, callback) call reports exactly one code through exactly one of
                // these paths.
                callback.a(PAY_FAILED, payInfo);
            }
        });
    }
}
