/*
 * Delivers an authorization-code result to the registered callback. When no callback is
 * registered, it caches a new non-empty code with its arrival time, both in memory and in shared
 * preferences.
 */
package com.quadatec.accountauthsdk.handler;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quadatec.accountauthsdk.AuthCacheManager;
import com.quadatec.accountauthsdk.AuthCodeBean;
import com.quadatec.accountauthsdk.LetvAccountAuthSDK;

import com.quadatec.accountauthsdk.util.AuthSdkLog;

public final class AuthCodeHandler {
    public LetvAccountAuthSDK.GetAuthCodeCallback authCodeCallback;
    public Context context;

    public AuthCodeHandler(Context context) {
        this.context = context;
    }

    /**
     * 处理授权码
     */
    public void handleAuthCode(Boolean isSuccess, Integer errorCode, String code, Context context) {
        // With a callback, success reports 0 and the code, and failure reports errorCode and an
        // empty string. isSuccess is unboxed, so it must not be null.
        if (this.authCodeCallback != null) {
            AuthSdkLog.log("callback success");
            if (isSuccess) {
                this.authCodeCallback.onAuthCodeGot(0, code);
            } else {
                this.authCodeCallback.onAuthCodeGot(errorCode, "");
            }
        } else {
            AuthSdkLog.log("callback is null");
            AuthCodeBean codeBean = new AuthCodeBean(code, isSuccess, errorCode, System.currentTimeMillis());
            AuthCacheManager manager = AuthCacheManager.getInstance();
            if (codeBean != manager.codeBean) {
                // Only a non-empty code that differs from the cached one replaces it. Failures
                // with no code, and repeated deliveries of the same code, leave the cache and the
                // preferences untouched.
                if (!TextUtils.isEmpty(codeBean.code) && (manager.codeBean == null || manager.codeBean.code == null || !manager.codeBean.code.equals(codeBean.code))) {
                    manager.codeBean = codeBean;
                    SharedPreferences.Editor editor = AuthCacheManager.getPreferences(context).edit();
                    editor.putString("code", codeBean.code);
                    editor.putLong("time", codeBean.time);
                    editor.apply();
                    AuthSdkLog.log("saveCode");
                    return;
                }
            }
        }
    }
}
