package com.letv.tvos.intermodal.pay;

import android.content.Context;

import com.letv.tvos.intermodal.pay.activity.PayActivity;
import com.letv.tvos.intermodal.pay.http.parameter.CpCreateOrderParameter;
import com.letv.tvos.intermodal.pay.listener.OnLePayListener;
import com.letv.tvos.intermodal.pay.listener.OnLeVipListener;

/**
 * Starts payments for a signed-in user.
 */
public final class PayManager {

    private static final PayManager instance = new PayManager();

    public static PayManager getInstance() {
        return instance;
    }

    /**
     * Opens the pay screen for the order; the listener hears the outcome.
     */
    public void pay(Context context, CpCreateOrderParameter order, OnLePayListener listener) {
        // Stored before the screen starts; any payment already in progress is replaced.
        LePayManager.start(order, listener);
        PayActivity.start(context);
    }

    /**
     * The LeTV membership is sold on the TV platform's own pages, which this SDK does not carry,
     * so no membership is opened.
     */
    public void openVip(Context context, OnLeVipListener listener) {
        // A null listener is allowed and simply hears nothing.
        if (listener != null) {
            // Both flags are false because no membership was opened.
            listener.onLeVip(false, false);
        }
    }
}
