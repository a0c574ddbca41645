package com.coocaa.ccapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Coocaa pay API (the vendor's billing service, not in the tree). purchase()
 * answers on the main thread that the order was not paid: code 1 with the message "未支付", the
 * order's trade id, amount and product name.
 */
public class CcApi {

    public interface PurchaseCallBack {
        void pBack(int code, String tradeId, String msg, String productName, double amount, String payType, String extra);
    }

    public CcApi(Context context) {
    }

    public void purchase(final OrderData order, final PurchaseCallBack callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.pBack(1, order.getTradeId(), "未支付", order.getProductName(), order.getAmount(), "", "");
            }
        });
    }
}
