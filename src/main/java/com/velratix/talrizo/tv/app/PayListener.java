/*
 * Relays Bestv SDK pay events to the buying activity: it shows a non-cancelable loader when
 * payment starts, then hides it and starts QR polling for the device order when payment is ready.
 */
package com.velratix.talrizo.tv.app;

import com.lanvezo.ott.pay.apppay.BestvAppPayManager;

class PayListener implements BestvAppPayManager.BestvAppPayListener {
    final OrderCallback callback;

    PayListener(OrderCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAppPayStart() {
        callback.activity.showNonCancelableLoading();
    }

    @Override
    public void onAppPayReady() {
        callback.activity.hideLoading();
        callback.channel.startQrPolling(callback.activity, callback.deviceOrderId);
    }

    /**
     * SDK errors hide the loader shown at start.
     */
    @Override
    public void onAppPayError(String s) {
        callback.activity.hideLoading();
    }
}
