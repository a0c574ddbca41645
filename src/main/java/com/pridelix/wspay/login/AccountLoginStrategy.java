/*
 * Base login flow for the strategies. login makes sure server config has been fetched, or at least
 * requested, and then checks for a stored token. With no token, the subclass's doLogin runs
 * straight away. With a token, the server is asked for its status: a reply of "1" returns the
 * stored id and token, while "0" or a request error falls back to doLogin. Subclasses supply only
 * doLogin and can use loginViaActivity to open the login screen and clearLoginState afterwards.
 */
package com.pridelix.wspay.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pridelix.wspay.WsAccountInfoCallback;
import com.pridelix.wspay.model.account.AccountController;
import com.pridelix.wspay.model.account.AccountListener;
import com.pridelix.wspay.model.util.Logger2;
import com.pridelix.wspay.model.vms.ApiConfig;
import com.pridelix.wspay.model.vms.ConfigInfoResEntity;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.pridelix.wspay.ui.account.AccountLoginActivity;

import java.util.Map;

public abstract class AccountLoginStrategy {
    private static String TAG = "AccountLoginStrategy";

    private void queryLoginStatus(final Context context, final WsAccountInfoCallback callback) {
        if (TextUtils.isEmpty(AccountController.getLoginToken(context))) {
            doLogin(context, callback);
        } else {
            AccountController.checkLoginStatus(context, AccountController.getLoginToken(context), new ResponseCallback<Map<String, String>>() {
                @Override
                public void onSuccess(Map<String, String> response) {
                    if(response == null){
                        Logger2.log(TAG,"------map  == null-----------");
                        return;
                    }
                    String status = response.get("status");
                    if("1".equals(status)){
                        Logger2.log(TAG,"------online-----------");
                        callback.onSuccess(AccountController.getWsId(context), AccountController.getLoginToken(context));
                    }else if("0".equals(status)){
                        doLogin(context, callback);
                    }
                }
                @Override
                public void onError(int errorCode, Exception e) {
                    // Any failure to check the status is treated like an expired session.
                    doLogin(context, callback);
                }
            });
        }
    }

    public void login(final Context context, final WsAccountInfoCallback callback) {
        final String configStr = ApiConfig.getCachedConfig(context);
        // The config reply is ignored: success and failure both go on to the status check, so
        // login proceeds even without config.
        if (TextUtils.isEmpty(configStr)) {
            ApiConfig.requestConfig(context, new ResponseCallback<ConfigInfoResEntity>() {

                @Override
                public void onError(int errorCode, Exception e) {
                    queryLoginStatus(context, callback);
                }

                @Override
                public void onSuccess(ConfigInfoResEntity response) {
                    queryLoginStatus(context, callback);
                }
            });
        } else {
            queryLoginStatus(context, callback);
        }
    }

    protected void loginViaActivity(final Context context, final WsAccountInfoCallback callback) {
        goToLoginActivity(context, callback);
    }

    private static void goToLoginActivity(Context context, final WsAccountInfoCallback callback) {
        // The listener is added before the activity starts so the result has a receiver. onLogin
        // passes the id and token on and onError passes the code and message on, while a logout
        // does not reach the caller.
        AccountController.addListener(new AccountListener() {
            @Override
            public boolean onLogin(String wsId, String loginToken) {
                Logger2.log(TAG, "go2LoginActivity onSuccess, wsId = " + wsId);
                callback.onSuccess(wsId, loginToken);
                return true;
            }

            @Override
            public boolean onError(int code, String msg) {
                Logger2.log(TAG,"go2LoginActivity onSuccess, onFail");
                callback.onFail(code,msg);
                return false;
            }

            @Override
            public boolean onLogout() {
                Logger2.log(TAG,"go2LoginActivity onSuccess, wsId ");
                return true;
            }
        });
        Intent intent = new Intent(context, AccountLoginActivity.class);
        // NEW_TASK allows launching from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    protected abstract void doLogin(Context context, WsAccountInfoCallback callback);

    protected void clearLoginState(Context context, WsAccountInfoCallback callback) {
        // Sends a user info request with a null callback, so its outcome is not reported back.
        AccountController.requestUserInfo(context, null);
    }
}
