package com.letv.tvos.intermodal.pay;

import com.letv.tvos.intermodal.base.BaseActivity;
import com.letv.tvos.intermodal.pay.http.parameter.BaseOrderParameter;
import com.letv.tvos.intermodal.pay.listener.OnLePayListener;

/**
 * The payment in progress: its order and the listener that hears how it ends. One at a time; a
 * new payment replaces the last.
 */
public final class LePayManager {

    private static BaseOrderParameter orderParameter;
    private static OnLePayListener payListener;

    /**
     * Package-private, so code outside this package starts a payment through PayManager.
     */
    static void start(BaseOrderParameter order, OnLePayListener listener) {
        // Replacing drops the earlier order and listener without telling that listener.
        orderParameter = order;
        payListener = listener;
    }

    public static BaseOrderParameter getOrderParameter() {
        return orderParameter;
    }

    public static OnLePayListener getPayListener() {
        return payListener;
    }

    /**
     * The outcome was told: forgets the payment and closes the SDK's screens.
     */
    public static void reset() {
        release();
        // Unlike release, this also closes every SDK screen.
        BaseActivity.finishAll();
    }

    /**
     * The pay screen is gone: forgets the payment.
     */
    public static void release() {
        // Both getters return null after this, so callers must check.
        orderParameter = null;
        payListener = null;
    }
}
