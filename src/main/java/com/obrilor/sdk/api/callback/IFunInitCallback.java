/*
 * Initialisation result: a message on success, a code and message on failure.
 */
package com.obrilor.sdk.api.callback;

public interface IFunInitCallback {
    void onInitSuccess(String msg);

    void onInitFailed(int code, String msg);
}
