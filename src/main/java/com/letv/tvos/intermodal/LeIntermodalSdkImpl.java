/*
 * Carries out the facade's operations using static helpers. init sets up ContextProvider,
 * SdkConfig and ResourceUtils, and login state and user info are read from shared preferences.
 * login, pay and openVip first ask LeLoginSdk.checkLogin and then branch inside the callback. pay
 * and openVip check the network first. When the user is not logged in, pay and openVip open
 * LeLoginDialogActivity with the request, and login hands off to LeLoginSdk.login.
 */
package com.letv.tvos.intermodal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.letv.core.utils.ContextProvider;
import com.letv.core.utils.SharedPreferencesManager;
import com.letv.coresdk.utils.NetWorkTypeUtils;
import com.letv.tvos.intermodal.a.SdkConfig;
import com.letv.tvos.intermodal.b.ResourceUtils;
import com.letv.tvos.intermodal.login.LeLoginSdk;
import com.letv.tvos.intermodal.login.activity.LeLoginDialogActivity;
import com.letv.tvos.intermodal.login.listener.LeCheckLoginCallback;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.letv.tvos.intermodal.pay.PayManager;
import com.letv.tvos.intermodal.pay.http.parameter.CpCreateOrderParameter;
import com.letv.tvos.intermodal.pay.listener.OnLePayListener;
import com.letv.tvos.intermodal.pay.listener.OnLeVipListener;

public class LeIntermodalSdkImpl {
    public void init(Context context){
        ContextProvider.initIfNotInited(context);
        SdkConfig.init(context);
        ResourceUtils.init(context);
    }
    
    public void initWithCredentials(Context context, String appId, String appKey) {
        ContextProvider.initIfNotInited(context);
        // Unlike init, which has SdkConfig read the app id and key from manifest metadata, this
        // takes both from the caller.
        SdkConfig.initWithCredentials(context, appId, appKey);
        ResourceUtils.init(context);
    }

    public void setDebug(boolean enable) {
        SdkConfig.setDebugMode(enable);
    }

    public boolean isLogin(){
        // Returns false when the flag has never been written.
        return SharedPreferencesManager.getBoolean("login_status", false);
    }

    public UserInfo getUserInfo() {
        // This is null when no user info is stored, and Gson's fromJson returns null for a null
        // string, so callers get null rather than an exception.
        String userInfo = SharedPreferencesManager.getString("user_info", null);
        Gson gson = new Gson();
        return gson.fromJson(userInfo, UserInfo.class);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LeLoginSdk.onActivityResult(requestCode, resultCode, data);
    }

    public static boolean isSystemAccountLoggedIn(Context context) {
        return LeLoginSdk.isSystemAccountState(context);
    }

    public void checkLoginStatus(final Context context, final LeCheckLoginCallback loginCallback) {
        LeLoginSdk.checkLogin(context, loginCallback);
    }
    
    public void openVip(final Context context, final OnLeVipListener listener) {
        boolean isNetAvailable = NetWorkTypeUtils.isNetAvailable(context);
        if (!isNetAvailable) {
            // When offline, the method shows the toast and returns without checking login, so the
            // listener is never called.
            Toast.makeText(context, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        checkLoginStatus(context, new LeCheckLoginCallback(){

            @Override
            public void onCheckLogin(boolean isLogin, UserInfo userInfo) {
                if (isLogin) {
                    // Already logged in, so the VIP flow starts directly.
                    PayManager.getInstance().openVip(context, listener);
                }else {
                    // Not logged in, so the listener goes to the login dialog instead of
                    // PayManager.
                    LeLoginDialogActivity.openForVip(context, listener);
                }
            }
            
        });
    }

    public void pay(final Context context, final String cpOrderId, final String productId, final String productName, final String productDesc, final int price, final String customParam, final OnLePayListener onConsumeListener) {
        boolean isNetAvailable = NetWorkTypeUtils.isNetAvailable(context);
        if (!isNetAvailable) {
            Toast.makeText(context, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }
        checkLoginStatus(context, new LeCheckLoginCallback() {
            @Override
            public void onCheckLogin(boolean isLogin, UserInfo userInfo) {
                // The order parameter is built before the branch, so the same object goes either
                // straight to PayManager or into the login dialog.
                CpCreateOrderParameter cpCreateOrderParameter = new CpCreateOrderParameter(cpOrderId, productId, productName, productDesc, price);
                cpCreateOrderParameter.setCustomParam(customParam);
                if (isLogin) {
                    PayManager.getInstance().pay(context, cpCreateOrderParameter, onConsumeListener);
                } else {
                    LeLoginDialogActivity.openForPay(context, cpCreateOrderParameter, onConsumeListener);
                }
            }
        });
    }

    public void login(final Activity activity, final LeLoginCallback loginCallback) {
        LeCheckLoginCallback leCheckLoginCallback = new LeCheckLoginCallback() {
            @Override
            public void onCheckLogin(boolean isLogin, UserInfo userInfo) {
                // When already logged in, success is reported at once with the user info from the
                // check and no login UI is shown; a null callback is skipped here.
                if (isLogin) {
                    if (loginCallback != null) {
                        loginCallback.onLeLoginSuccess(userInfo);
                    }
                } else {
                    // When not logged in, the callback is passed to LeLoginSdk.login unchecked,
                    // including when it is null.
                    LeLoginSdk.login(activity, loginCallback);
                }
            }
        };
        // The activity also serves as the context for the login check.
        checkLoginStatus(activity, leCheckLoginCallback);
    }
}
