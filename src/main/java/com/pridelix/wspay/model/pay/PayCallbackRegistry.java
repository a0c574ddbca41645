/*
 * Holds payment listeners in one process-wide list and passes each outcome to them in registration
 * order, removing those whose hook returns true.
 */
package com.pridelix.wspay.model.pay;

import java.util.ArrayList;
import java.util.Iterator;

class PayCallbackRegistry {

    /**
     * Static and shared by all dispatch methods; every access holds the class lock, so each
     * listener hook runs while that lock is held.
     */
    private static ArrayList<PayCallback> callbacks = new ArrayList<>();

    public static synchronized void dispatchFailed(int errorCode, String message) {
        for (Iterator<PayCallback> iterator = callbacks.iterator(); iterator.hasNext(); ) {
            PayCallback callback = iterator.next();
            if (callback.onPayFailed(errorCode, message)) {
                iterator.remove();
            }
        }
    }

    public static synchronized void dispatchPaid(String orderCode) {
        for (Iterator<PayCallback> iterator = callbacks.iterator(); iterator.hasNext(); ) {
            PayCallback callback = iterator.next();
            if (callback.onPaid(orderCode)) {
                iterator.remove();
            }
        }
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice per dispatch.
     */
    public static synchronized boolean addCallback(PayCallback callback) {
        return callbacks.add(callback);
    }

    public static synchronized void dispatchChanged(String orderCode) {
        for (Iterator<PayCallback> iterator = callbacks.iterator(); iterator.hasNext(); ) {
            PayCallback callback = iterator.next();
            if (callback.onPayChanged(orderCode)) {
                iterator.remove();
            }
        }
    }
}
