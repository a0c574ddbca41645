/*
 * Null-guarding wrapper: forwards both callbacks to the delegate and silently drops them when it
 * was built with null, so getQrCode callers may pass no callback.
 */
package com.pelraren.pay;

final class SafeHttpCallback implements OnHttpCallback {


    private OnHttpCallback delegate;
    SafeHttpCallback(OnHttpCallback delegate){
        this.delegate = delegate;
    }

    @Override
    public final void onError(final int ecode, final String emsg) {
        if (delegate != null){
            delegate.onError(ecode, emsg);
        }
    }

    @Override
    public final void onSuccess(final String data) {
        if (delegate != null){
            delegate.onSuccess(data);
        }
    }

}
