/*
 * Gives host apps one shared entry point: a single lazily created instance forwards setup, debug
 * mode, login state, login, activity results and payment to a LeIntermodalSdkImpl that it owns.
 * Call init first, because the implementation sets up the context provider, configuration and
 * resource lookup there, and the later calls depend on that setup.
 */
package com.letv.tvos.intermodal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.letv.tvos.intermodal.login.listener.LeCheckLoginCallback;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.intermodal.pay.listener.OnLePayListener;

public class LeIntermodalSdk {
    /**
     * Declared volatile so that the double-checked locking in getInstance cannot hand another
     * thread a partly built instance.
     */
    private static volatile LeIntermodalSdk sLeIntermodalSdk = null;
    private LeIntermodalSdkImpl mLeIntermodalSdkImpl = null;

    private LeIntermodalSdk() {
        mLeIntermodalSdkImpl = new LeIntermodalSdkImpl();
    }

    public static LeIntermodalSdk getInstance() {
        if (sLeIntermodalSdk == null) {
            synchronized (LeIntermodalSdk.class) {
                // The second null check inside the lock stops two threads that both passed the
                // outer check from each creating an instance.
                if (sLeIntermodalSdk == null) {
                    sLeIntermodalSdk = new LeIntermodalSdk();
                }
            }
        }
        return sLeIntermodalSdk;
    }

    public void init(Context context) {
        mLeIntermodalSdkImpl.init(context);
    }

    public void setDebug(boolean enable) {
        mLeIntermodalSdkImpl.setDebug(enable);
    }

    public boolean isLogin() {
        return mLeIntermodalSdkImpl.isLogin();
    }

    public UserInfo getUserInfo() {
        return mLeIntermodalSdkImpl.getUserInfo();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mLeIntermodalSdkImpl.onActivityResult(requestCode, resultCode, data);
    }

    public boolean checkSystemAccountStatus(Context context) {
        // A static call that does not go through the held implementation, so it works even if init
        // was never called.
        return LeIntermodalSdkImpl.isSystemAccountLoggedIn(context);
    }

    public void checkLoginStatus(Context context, LeCheckLoginCallback loginCallback) {
        mLeIntermodalSdkImpl.checkLoginStatus(context, loginCallback);
    }

    public void login(Activity activity, LeLoginCallback loginCallback) {
        mLeIntermodalSdkImpl.login(activity, loginCallback);
    }

    /**
     * Pays one product; price is in fen. The listener hears the outcome, also after a login.
     */
    public void pay(Context context, String cpOrderId, String productId, String productName, String productDesc, int price, String customParam, OnLePayListener listener) {
        mLeIntermodalSdkImpl.pay(context, cpOrderId, productId, productName, productDesc, price, customParam, listener);
    }
}
