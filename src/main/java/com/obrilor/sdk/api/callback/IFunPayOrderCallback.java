package com.obrilor.sdk.api.callback;

/**
 * Result of showing the pay order screen: the order was created (success), left (cancel) or
 * could not be created (failed).
 */
public interface IFunPayOrderCallback {
    /**
     * Success means the order was created, not paid. The paid state comes through
     * IFunPayResultCallback.
     */
    void onPayOrderSuccess(String orderId);

    void onPayOrderCancel(int code);

    void onPayOrderFailed(int code, String msg);
}
