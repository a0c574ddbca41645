/*
 * Receives the outcome of a background request: an error code and message, or the data.
 */
package com.pelraren.pay;

public interface OnHttpCallback {
    public void onError(int ecode, String emsg);
    public void onSuccess(String data);
}
