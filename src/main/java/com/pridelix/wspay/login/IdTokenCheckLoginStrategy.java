/*
 * Strategy that tries a third-party login through AccountController. On success it reports the
 * returned id and token and then requests user info through clearLoginState; on error it reports
 * failure with the exception's message.
 */
package com.pridelix.wspay.login;

import android.content.Context;

import com.pridelix.wspay.WsAccountInfoCallback;
import com.pridelix.wspay.model.account.AccountController;
import com.pridelix.wspay.model.account.AccountIDTokenResEntity;
import com.pridelix.wspay.model.volley.ResponseCallback;

class IdTokenCheckLoginStrategy extends AccountLoginStrategy {

    @Override
    protected void doLogin(final Context context, final WsAccountInfoCallback callback) {
        AccountController.thirdPartyLogin(context, new ResponseCallback<AccountIDTokenResEntity>() {
            @Override
            public void onError(int errorCode, Exception e) {
                // Unlike IdTokenLoginStrategy, there is no fallback to the login activity, and the
                // caller gets the raw error code.
                callback.onFail(errorCode, e.getMessage());
            }

            @Override
            public void onSuccess(AccountIDTokenResEntity response) {
                if (response != null) {
                    callback.onSuccess(response.getWsId(), response.getLoginToken());
                    clearLoginState(context, callback);
                }
            }
        });
    }
}
