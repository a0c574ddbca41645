package com.letv.tvos.intermodal.pay.listener;

/**
 * The outcome of one LeIntermodalSdk.pay call.
 */
public interface OnLePayListener {

    void onLePaySuccess();

    /**
     * message is the text to show. Code.getMessage supplies it for the codes it knows.
     */
    void onLePayFailure(int code, String message);
}
