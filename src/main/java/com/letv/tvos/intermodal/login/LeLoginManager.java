/*
 * Runs the account login and login-check flows on top of the account auth SDK, and caches the
 * outcome in SharedPreferences as Gson JSON under "user_info" plus a "login_status" flag. login
 * asks the SDK for an auth token and then for user info. checkLogin sends the cached user's uid to
 * the SDK to confirm the session. SDK results are posted to the UI-thread handler and passed to
 * the callbacks that the latest login or checkLogin call stored in fields, so a newer call
 * replaces the listener of an earlier one. onActivityResult decodes the result LeLoginActivity
 * sets and hands it to the callback held by LeLoginSdk.
 */
package com.letv.tvos.intermodal.login;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.letv.core.log.LetvLogger;
import com.letv.core.utils.HandlerUtils;
import com.letv.core.utils.SharedPreferencesManager;
import com.letv.core.utils.StringUtils;
import com.letv.coresdk.utils.NetWorkTypeUtils;
import com.letv.tvos.intermodal.a.SdkConfig;
import com.letv.tvos.intermodal.b.ResourceUtils;
import com.letv.tvos.intermodal.login.listener.LeCheckLoginCallback;
import com.letv.tvos.intermodal.login.listener.LeLoginCallback;
import com.letv.tvos.intermodal.login.model.LoginCode;
import com.letv.tvos.intermodal.login.model.UserInfo;
import com.quadatec.accountauthsdk.LetvAccountAuthSDK;

import eui.tv.TvManager;

import java.util.HashMap;

public class LeLoginManager {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile LeLoginManager instance;

    private static final LetvLogger log = new LetvLogger("LeLogin");

    public static LeLoginManager getInstance() {
        if (instance == null) {
            synchronized (LeLoginManager.class) {
                if (instance == null) {
                    instance = new LeLoginManager();
                }
            }
        }
        return instance;
    }

    /**
     * Set by login and read only when the SDK answers, so it is whichever callback the latest
     * login call passed.
     */
    private LeLoginCallback loginCallback;
    /**
     * Set by checkLogin and cleared after a check result has been delivered.
     */
    private LeCheckLoginCallback checkLoginCallback;

    /**
     * Receives the user info requested after a successful token fetch in login. Code 0 caches the
     * parsed user and sets the logged-in flag before notifying. Any other code clears the cache
     * and reports the code with LoginCode's message.
     */
    private LetvAccountAuthSDK.GetUserInfoCallback userInfoLoginListener = new LetvAccountAuthSDK.GetUserInfoCallback() {
        @Override
        public void onUserInfoGot(int code, HashMap<String, Object> values) {
            HandlerUtils.getUiThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (code == 0) {
                        log.logInfo("登录成功");
                        UserInfo userInfo = parseUserInfo(values);
                        // parseUserInfo returns null for a null or empty map; then nothing is
                        // cached, but success is still reported with a null user.
                        if (userInfo != null) {
                            String userInfoStr = new Gson().toJson(userInfo);
                            SharedPreferencesManager.putString("user_info", userInfoStr);
                            SharedPreferencesManager.putBoolean("login_status", true);
                        }
                        if (loginCallback != null) {
                            loginCallback.onLeLoginSuccess(userInfo);
                        }
                    } else {
                        log.logError("登录失败：" + code + ":" + LoginCode.getMessage(code));
                        SharedPreferencesManager.putString("user_info", null);
                        SharedPreferencesManager.putBoolean("login_status", false);
                        if (loginCallback != null) {
                            loginCallback.onLeLoginFailure(code, LoginCode.getMessage(code));
                        }
                    }
                }
            });
        }
    };

    /**
     * Receives the SDK's answer for the uid that checkLogin sent; code 0 means the user is still
     * logged in, and any other code clears the cached user.
     */
    private LetvAccountAuthSDK.GetUserInfoCallback checkLoginUserInfoListener = new LetvAccountAuthSDK.GetUserInfoCallback() {
        @Override
        public void onUserInfoGot(int code, HashMap<String, Object> values) {
            HandlerUtils.getUiThreadHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (code == 0) {// 已经登录
                        // Only the flag is refreshed here; the cached "user_info" JSON stays as it
                        // was.
                        SharedPreferencesManager.putBoolean("login_status", true);
                        if (checkLoginCallback == null) {
                            return;
                        }
                        UserInfo userInfo = parseUserInfo(values);
                        checkLoginCallback.onCheckLogin(true, userInfo);
                    } else {//未登录
                        SharedPreferencesManager.putString("user_info", null);
                        SharedPreferencesManager.putBoolean("login_status", false);
                        if (checkLoginCallback == null) {
                            return;
                        }
                        checkLoginCallback.onCheckLogin(false, null);
                    }
                    // Cleared so the stored callback is not notified again by a later result; the
                    // early returns above skip this only when the field is already null.
                    checkLoginCallback = null;
                }
            });
        }
    };

    /**
     * Copies the known keys into a UserInfo. String.valueOf turns a missing key into the text
     * "null", so a map holding only "nickname" yields a uid of "null" and a real nickname.
     */
    private UserInfo parseUserInfo(HashMap<String, Object> values) {
        if (values == null || values.isEmpty()) {
            return null;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setUid(String.valueOf(values.get("letv_uid")));
        userInfo.setNickName(String.valueOf(values.get("nickname")));
        userInfo.setAccessToken(String.valueOf(values.get("access_token")));
        userInfo.setHead50(String.valueOf(values.get("file_50*50")));
        userInfo.setHead70(String.valueOf(values.get("file_70*70")));
        userInfo.setHead200(String.valueOf(values.get("file_200*200")));
        userInfo.setHead300(String.valueOf(values.get("file_300*300")));
        return userInfo;
    }

    /**
     * Request code 10 and result codes 11 and 12 are the values used by LeLoginActivity.start and
     * its setResult calls; any other result code, such as a plain cancel, returns without a
     * callback.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 10) {
            return;
        }
        if (data == null) {
            return;
        }
        if (resultCode == 11) {// success
            UserInfo userInfo = null;
            if (data.getSerializableExtra("user_info") != null) {
                userInfo = (UserInfo) data.getSerializableExtra("user_info");
            }
            log.logInfo("onActivityResult：登录成功：" + userInfo);
            if (LeLoginSdk.getLoginCallback() != null) {
                LeLoginSdk.getLoginCallback().onLeLoginSuccess(userInfo);
            }
        } else if (resultCode == 12) {// failure
            // A failure result that has no code extra falls back to 10001.
            int errorCode = data.getIntExtra("error_code", 10001);
            String errorMessage = data.getStringExtra("error_message");
            log.logInfo("onActivityResult：登录失败    code：" + errorCode + "  errorMsg：" + errorMessage);
            if (LeLoginSdk.getLoginCallback() != null) {
                LeLoginSdk.getLoginCallback().onLeLoginFailure(errorCode, errorMessage);
            }
        }
    }

    /**
     * The callback is stored before the init check, but when the SDK is not initialised the method
     * only shows a Toast and logs, so the callback gets no answer.
     */
    public void checkLogin(Context context, LeCheckLoginCallback checkLoginCallback) {
        this.checkLoginCallback = checkLoginCallback;
        if (!SdkConfig.isInitialized()) {
            Toast.makeText(context, ResourceUtils.getStringId("le_init_tips"), Toast.LENGTH_SHORT).show();
            log.logError("check:please init sdk");
            return;
        }
        String userInfoStr = SharedPreferencesManager.getString("user_info", null);
        // Gson returns null for a null JSON string, so a user who was never cached is reported as
        // not logged in at once, without asking the SDK.
        UserInfo userInfo = new Gson().fromJson(userInfoStr, UserInfo.class);
        if (userInfo == null) {
            log.logError("check:user info is null");
            if (checkLoginCallback != null) {
                checkLoginCallback.onCheckLogin(false, null);
            }
            return;
        }
        // The answer arrives asynchronously in checkLoginUserInfoListener.
        LetvAccountAuthSDK.getInstance(context).StartCheckAuthAccount(SdkConfig.getAppId(), SdkConfig.getAppKey(), checkLoginUserInfoListener, userInfo.getUid());
    }

    /**
     * The checks run in this order: network (reports 20101), device model from TvManager (reports
     * 20110), then SDK initialisation (Toast only, no callback). Only after all three pass does
     * the two-step SDK exchange start, token first and then user info.
     */
    public void login(final Context context, final LeLoginCallback loginCallback) {
        this.loginCallback = loginCallback;
        if (!NetWorkTypeUtils.isNetAvailable(context)) {
            if (loginCallback != null) {
                loginCallback.onLeLoginFailure(20101, LoginCode.getMessage(20101));
            }
            return;
        }
        if (StringUtils.equalsNull(TvManager.getModel())) {
            if (loginCallback != null) {
                loginCallback.onLeLoginFailure(20110, LoginCode.getMessage(20110));
            }
            return;
        }
        if (!SdkConfig.isInitialized()) {
            Toast.makeText(context, ResourceUtils.getStringId("le_init_tips"), Toast.LENGTH_SHORT).show();
            log.logError("login:please init sdk");
            return;
        }
        LetvAccountAuthSDK.getInstance(context).GetAuthToken(SdkConfig.getAppId(), SdkConfig.getAppKey(), 1, new LetvAccountAuthSDK.GetAccessTokenCallback() {
            @Override
            public void onAccessTokenGot(final int code, String accessToken, String userName, String sessionKey) {
                // On code 0, the token, user name and session key go to GetUserInfo. Its result
                // lands in userInfoLoginListener, which reports to the loginCallback field and not
                // to this parameter.
                if (code == 0) {
                    LetvAccountAuthSDK.getInstance(context).GetUserInfo(SdkConfig.getAppId(), SdkConfig.getAppKey(), userInfoLoginListener, accessToken, userName, sessionKey);
                } else {
                    // A token failure is posted to the UI-thread handler like the listener paths,
                    // and clears the cached login in the same way.
                    HandlerUtils.getUiThreadHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            log.logError("登录失败：" + code + ":" + LoginCode.getMessage(code));
                            SharedPreferencesManager.putString("user_info", null);
                            SharedPreferencesManager.putBoolean("login_status", false);
                            if (loginCallback != null) {
                                loginCallback.onLeLoginFailure(code, LoginCode.getMessage(code));
                            }
                        }
                    });
                }
            }
        });
    }

    public boolean isSystemAccountState(Context context) {
        return LetvAccountAuthSDK.getInstance(context).GetSystemAccountState();
    }

}
