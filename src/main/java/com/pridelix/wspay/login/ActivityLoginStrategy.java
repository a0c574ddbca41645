/*
 * Strategy whose doLogin always opens the login activity and passes its result to the callback.
 */
package com.pridelix.wspay.login;

import android.content.Context;

import com.pridelix.wspay.WsAccountInfoCallback;

class ActivityLoginStrategy extends AccountLoginStrategy {
    @Override
    protected void doLogin(Context context, WsAccountInfoCallback callback) {
        loginViaActivity(context, callback);
    }
}
