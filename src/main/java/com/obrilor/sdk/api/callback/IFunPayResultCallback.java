package com.obrilor.sdk.api.callback;

/**
 * Final pay status found by polling the pay server.
 */
public interface IFunPayResultCallback {
    /**
     * Decide the outcome by which method is called, never by msg.
     */
    void onPaySuccess(String msg);

    void onPayFailed(int code, String msg);
}
