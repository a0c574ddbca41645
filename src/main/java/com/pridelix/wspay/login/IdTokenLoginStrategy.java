/*
 * Strategy that tries a third-party login through AccountController and, if that request errors,
 * falls back to the login activity so the user can sign in by hand.
 */
package com.pridelix.wspay.login;

import android.content.Context;

import com.pridelix.wspay.WsAccountInfoCallback;
import com.pridelix.wspay.model.account.AccountController;
import com.pridelix.wspay.model.account.AccountIDTokenResEntity;
import com.pridelix.wspay.model.volley.ResponseCallback;

class IdTokenLoginStrategy extends AccountLoginStrategy {

    @Override
    protected void doLogin(final Context context, final WsAccountInfoCallback callback) {
        AccountController.thirdPartyLogin(context, new ResponseCallback<AccountIDTokenResEntity>() {
            @Override
            public void onError(int errorCode, Exception e) {
                loginViaActivity(context, callback);
            }

            @Override
            public void onSuccess(AccountIDTokenResEntity response) {
                // On success the id and token are reported first, and user info is requested
                // afterwards through clearLoginState.
                if (response != null) {
                    callback.onSuccess(response.getWsId(), response.getLoginToken());
                    clearLoginState(context,callback);
                }
            }
        });
    }
}
