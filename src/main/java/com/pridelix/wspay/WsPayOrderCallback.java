/*
 * Two-outcome listener: onSuccess receives a body string, onFail a numeric code with a reason.
 */
package com.pridelix.wspay;

/**
 * 支付结果回调
 */
public interface WsPayOrderCallback {
    void onSuccess(String body);

    void onFail(int code, String reason);
}
