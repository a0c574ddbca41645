/*
 * Sends the account requests (login, third-party login, registration, phone binding, verification
 * code, login check, profile fetch, logout) through ActivityHelper.request and reacts to the
 * replies. Most methods pack their fields as JSON under the single key clientInfo; requestUserInfo
 * sends wsId and loginToken as plain parameters, and bindPhone adds them beside clientInfo.
 * Successful logins write the session to AccountCache and then notify AccountListeners, while
 * logout and a failed login check clear it. Every request has the same retry rule: error code 6
 * resends the same map with the same callback object before the error reaches the caller.
 */
package com.pridelix.wspay.model.account;

import android.content.Context;
import android.text.TextUtils;

import com.pridelix.wspay.model.util.DeviceIdHelper;
import com.pridelix.wspay.model.util.Logger2;
import com.pridelix.wspay.model.vms.ApiConfig;
import com.pridelix.wspay.model.volley.ActivityHelper;
import com.pridelix.wspay.model.volley.ResponseCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 账户体系api-controller类
 */
public class AccountController {

    private static final String TAG = "AccountController";

    /**
     * 通过手机号+密码+mac获取认证token-用户登录
     *
     * @param context       上下文对象
     * @param phoneNum      手机号
     * @param password      手机密码
     * @param callback      回调
     */
    public static void login(Context context, String phoneNum, String password, final ResponseCallback<AccountIDTokenResEntity> callback) {
        // Captured by the anonymous callback, which reuses it for every retry and in the error
        // log.
        final String url = ApiConfig.getUrl(context, "/ams/is/account/login");

        // The same map instance is resent on retry, and at that point it holds only the clientInfo
        // entry.
        final Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phoneNum", phoneNum);
        paramsMap.put("password", password);
        paramsMap.put("mac", DeviceIdHelper.getMac());
        // The three fields are serialised first, then the map is cleared and refilled, so the
        // request carries one parameter, clientInfo, whose value is JSON such as
        // {"phoneNum":"...","password":"...","mac":"..."}; HashMap gives no fixed key order.
        String clientInfo = new Gson().toJson(paramsMap);
        paramsMap.clear();
        paramsMap.put("clientInfo",clientInfo);


        Type type = new TypeToken<AccountIDTokenResEntity>() {}.getType();
        ActivityHelper.request(context, context, url, paramsMap, false, type, new ResponseCallback<AccountIDTokenResEntity>() {
            // The counter lives in the callback object, and each retry passes this same object, so
            // all attempts share it: starting at 2, the first and second code-6 errors resend (2,
            // 1, 0) and the third is forwarded to the caller.
            private int retriesLeft = 2;
            @Override
            public void onSuccess(AccountIDTokenResEntity data) {
                if (callback != null) {
                    if (data != null) {
                        Logger2.info(TAG, "data = " + data);
                        // The session is stored before listeners and the caller hear of it, so
                        // they can read the new wsId and token from AccountCache at once.
                        AccountCache.saveSession(context, data.getWsId(), data.getLoginToken());
                        AccountListeners.notifyLogin(data.getWsId(), data.getLoginToken());
                    }
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(int code, Exception e) {
                // Logged on every error, including those that are then retried.
                Logger2.error(TAG, "url = " + url + ",code = " + code+"," + e.toString());
                // Any other code, or code 6 once the counter reaches 0, ends the chain.
                if (code == 6 && retriesLeft >= 1) {
                    // 错误码为6时最多重试2次
                    ActivityHelper.request(context, context, url, paramsMap, false, type, this);
                    retriesLeft --;
                } else {
                    if (callback != null) {
                        callback.onError(code, e);
                        // Only the final failure reaches listeners; code-6 errors that were
                        // retried are logged but never broadcast.
                        AccountListeners.notifyError(code, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * 获取登录用户信息
     *
     * @param context       上下文对象
     * @param callback      回调
     */
    public static void requestUserInfo(Context context, final ResponseCallback<AccountUserResEntity> callback) {
        final String url = ApiConfig.getUrl(context, "/ams/is/user/getUserInfo");
        // Read from AccountCache, which loads them from preferences on first use; an empty string
        // is sent when nothing was ever saved.
        final String wsId = getWsId(context);

        final String loginToken = getLoginToken(context);

        // 将参数添加到map
        final Map<String, String> paramsMap = new HashMap<>();
        // Unlike the login calls, these go as two plain parameters rather than inside clientInfo.
        paramsMap.put("wsId", wsId);
        paramsMap.put("loginToken", loginToken);

        Type type = new TypeToken<AccountUserResEntity>() {
        }.getType();
        ActivityHelper.request(context, context, url, paramsMap, false, type, new ResponseCallback<AccountUserResEntity>() {
            // Each call builds its own callback, so retries of one request never use up another
            // request's counter.
            private int retriesLeft = 2;

            @Override
            public void onSuccess(AccountUserResEntity user) {
                if (callback != null) {
                    // The caller gets the user before it is cached; a reply without a wsId is
                    // still passed on but not stored, so it never replaces the cached profile.
                    callback.onSuccess(user);
                }
                if (user != null && !TextUtils.isEmpty(user.getWsId())) {
                    AccountCache.saveUserInfo(context, user);
                }
            }

            @Override
            public void onError(int code, Exception e) {
                Logger2.error(TAG, "url = " + url + ",code = " + code+"," + e.toString());
                if (code == 6 && retriesLeft >= 1) {
                    // 错误码为6时最多重试2次
                    ActivityHelper.request(context, context, url, paramsMap, false, type, this);
                    retriesLeft -= 1;
                } else {
                    if (callback != null) {
                        // Only the parameter names are logged, not the wsId or token values.
                        Logger2.info(TAG, paramsMap.keySet().toString());
                        callback.onError(code, e);
                    }
                }
            }
        });
    }

    /**
     * 退出并清楚用户session缓存
     *
     * @param context       上下文对象
     * @param wsId          用户id
     * @param loginToken    登录token
     * @param callback      回调
     */
    public static void logout(Context context, final String wsId, final String loginToken,  final ResponseCallback<String> callback) {
        final String url = ApiConfig.getUrl(context, "/ams/is/account/logout");
        // 将参数添加到map
        final Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("wsId", wsId);
        paramsMap.put("loginToken", loginToken);
        // Here wsId and loginToken go inside clientInfo, whereas requestUserInfo sends them as
        // separate parameters.
        String clientInfo = new Gson().toJson(paramsMap);
        paramsMap.clear();
        paramsMap.put("clientInfo",clientInfo);

        Type type = new TypeToken<String>() {}.getType();
        ActivityHelper.request(context, context, url, paramsMap, false, type, new ResponseCallback<String>() {
            private int retriesLeft = 2;

            @Override
            public void onSuccess(String result) {
                // 直接把cache里面的数据清空就可以了
                if (wsId.equals(AccountCache.getWsId(context)) || loginToken.equals(AccountCache.getLoginToken(context))) {
                    // Empty strings, not null, are written, so later getWsId and getLoginToken
                    // calls return "" from memory without reading preferences.
                    AccountCache.saveSession(context, "", "");
                    // Runs after the cache is cleared and before the caller's onSuccess.
                    AccountLogoutHandler.onLogout(wsId, loginToken);
                }
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onError(int code, Exception e) {
                Logger2.error(TAG, "url = " + url + ",code = " + code + "," + e.toString());
                if (code == 6 && retriesLeft >= 1) {
                    // 错误码为6时最多重试2次
                    ActivityHelper.request(context, context, url, paramsMap, false, type, this);
                    retriesLeft -= 1;
                } else {
                    if (callback != null) {
                        callback.onError(code, e);
                    }
                }
            }
        });
    }

    /**
     * <pre>
     * 功能描述：第三方账号登录，获取账户信息（wsId+loginToken），同时保存
     * 输入参数 : @param context
     * 输入参数 : @param callback
     * 返回类型 : void
     * </pre>
     */
    public static void thirdPartyLogin(Context context, final ResponseCallback<AccountIDTokenResEntity> callback) {
        final String url = ApiConfig.getUrl(context, "/ams/is/account/thirdPartyLogins");

        final Map<String, String> paramsMap = new HashMap<>();
        // The third-party data arrives from ApiConfig as one string and ends up as an escaped
        // string value inside the clientInfo JSON.
        paramsMap.put("thirdPartyInfos", ApiConfig.getThirdPartyInfos(context));
        paramsMap.put("mac", DeviceIdHelper.getMac());
        String clientInfo = new Gson().toJson(paramsMap);
        paramsMap.clear();
        paramsMap.put("clientInfo",clientInfo);

        Type type = new TypeToken<AccountIDTokenResEntity>() {}.getType();
        ActivityHelper.request(context, context, url, paramsMap, false, type, new ResponseCallback<AccountIDTokenResEntity>() {
            private int retriesLeft = 2;

            @Override
            public void onSuccess(AccountIDTokenResEntity data) {
                if (callback != null) {
                    if (data != null) {
                        // Same save-then-notify order as login.
                        AccountCache.saveSession(context, data.getWsId(), data.getLoginToken());
                        AccountListeners.notifyLogin(data.getWsId(), data.getLoginToken());
                    }
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(int code, Exception e) {
                Logger2.error(TAG, "url = " + url + ",code = " + code+"," + e.toString());
                if (code == 6 && retriesLeft >= 1) {
                    // 错误码为6时最多重试2次
                    ActivityHelper.request(context, context, url, paramsMap, false, type, this);
                    retriesLeft -= 1;
                } else {
                    if (callback != null) {
                        callback.onError(code, e);
                        AccountListeners.notifyError(code, e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * <pre>
     * 功能描述：手机号+验证码+mac注册用户
     * 输入参数 : @param context
     * 输入参数 : @param phoneNum
     * 输入参数 : @param password
     * 输入参数 : @param code
     * 输入参数 : @param callback
     * 返回类型 : void
     * </pre>
     */
    public static void registerByPhone(Context context, String phoneNum, String password, String code, final ResponseCallback<AccountIDTokenResEntity> callback) {
        final String url = ApiConfig.getUrl(context, "/ams/is/account/registerByPhone");
        final Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phoneNum", phoneNum);
        paramsMap.put("code", code);
        paramsMap.put("password", password);
        paramsMap.put("mac", DeviceIdHelper.getMac());
        String clientInfo = new Gson().toJson(paramsMap);
        paramsMap.clear();
        paramsMap.put("clientInfo",clientInfo);


        Type type = new TypeToken<AccountIDTokenResEntity>() {}.getType();
        ActivityHelper.request(context, context, url, paramsMap, false, type, new ResponseCallback<AccountIDTokenResEntity>() {
            private int retriesLeft = 2;

            @Override
            public void onSuccess(AccountIDTokenResEntity data) {
                if (callback != null) {
                    // The returned session is only handed to the caller; nothing is written to
                    // AccountCache and no listener is notified.
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(int code, Exception e) {
                Logger2.error(TAG, "url = " + url + ",code = " + code+"," + e.toString());
                if (code == 6 && retriesLeft >= 1) {
                    // 错误码为6时最多重试2次
                    ActivityHelper.request(context, context, url, paramsMap, false, type, this);
                    retriesLeft -= 1;
                } else {
                    if (callback != null) {
                        callback.onError(code, e);
                    }
                }
            }
        });
    }


    /**
     * 绑定手机号
     *
     * @param context    上下文
     * @param phoneNum   电话号码
     * @param password   密码
     * @param code       验证码
     * @param callback   回调
     */
    public static void bindPhone(Context context, String phoneNum, String password, String code, final ResponseCallback<String> callback) {
        final String url = ApiConfig.getUrl(context, "/ams/is/account/bindPhone");

        final Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phoneNum", phoneNum);
        paramsMap.put("code", code);
        paramsMap.put("password", password);
        String clientInfo = new Gson().toJson(paramsMap);
        paramsMap.clear();
        paramsMap.put("clientInfo",clientInfo);
        // Added after the clear, so these travel beside clientInfo rather than inside its JSON,
        // and the map holds three keys.
        paramsMap.put("wsId", AccountCache.getWsId(context));
        paramsMap.put("loginToken", AccountCache.getLoginToken(context));

        Type type = new TypeToken<String>() {}.getType();
        ActivityHelper.request(context, context, url, paramsMap, false, type, new ResponseCallback<String>() {
            private int retriesLeft = 2;

            @Override
            public void onSuccess(String data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(int code, Exception e) {
                Logger2.error(TAG, "url = " + url + ",code = " + code + "," + e.toString());
                if (code == 6 && retriesLeft >= 1) {
                    // 错误码为6时最多重试2次
                    ActivityHelper.request(context, context, url, paramsMap, false, type, this);
                    retriesLeft -= 1;
                } else {
                    if (callback != null) {
                        callback.onError(code, e);
                    }
                }
            }
        });
    }

    /**
     * 检查登录状态，status为"0"时清除本地缓存的会话和用户信息
     *
     * @param context  上下文
     * @param phoneNum 以loginToken字段提交的值
     * @param callback 回调
     */
    public static void checkLoginStatus(Context context, String phoneNum, final ResponseCallback<Map<String, String>> callback) {
        final String url = ApiConfig.getUrl(context, "/ams/is/account/checkLogin");

        final Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("loginToken",phoneNum);
        String clientInfo = new Gson().toJson(paramsMap);
        Logger2.info(TAG,"checkLoginStatus");
        paramsMap.clear();
        paramsMap.put("clientInfo",clientInfo);

        // The reply is read as a flat string map; only its status entry is inspected here.
        Type type = new TypeToken<Map<String, String>>() {
        }.getType();

        ActivityHelper.request(context, context, url, paramsMap, false, type, new ResponseCallback<Map<String, String>>() {
            private int retriesLeft = 2;

            @Override
            public void onSuccess(Map<String, String> data) {
                if (callback != null) {
                    // Status "0" wipes both session and profile; any other value, or a missing
                    // status, leaves the cache as it is. Because the fields become null, the next
                    // getter call reads preferences again, and getUserInfo then parses the stored
                    // "null" and returns null.
                    if ("0".equals(data.get("status"))) {
                        AccountCache.saveSession(context, null, null);
                        AccountCache.saveUserInfo(context, null);
                    }
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(int code, Exception e) {
                Logger2.error(TAG, "url = " + url + ",code = " + code + "," + e.toString());
                if (code == 6 && retriesLeft >= 1) {
                    // 错误码为6时最多重试2次
                    ActivityHelper.request(context, context, url, paramsMap, false, type, this);
                    retriesLeft -= 1;
                } else {
                    if (callback != null) {
                        callback.onError(code, e);
                    }
                }
            }
        });
    }

    /**
     * 请求服务器发送验证码
     *
     * @param context  上下文
     * @param type     请求类型
     * @param phoneNum 手机号码
     * @param callback 回调
     */
    public static void requestVerificationCode(Context context, String type, String phoneNum, final ResponseCallback<String> callback) {

        final String url = ApiConfig.getUrl(context, "/ams/is/account/getVerificationCode");
        final Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("phoneNum", phoneNum);
        paramsMap.put("type", type);

        String clientInfo = new Gson().toJson(paramsMap);
        paramsMap.clear();
        paramsMap.put("clientInfo",clientInfo);

        // Named t because the String parameter already uses the name type.
        Type t = new TypeToken<String>() {
        }.getType();

        ActivityHelper.request(context, context, url, paramsMap, false, t, new ResponseCallback<String>() {
            private int retriesLeft = 2;

            @Override
            public void onSuccess(String code) {
                if (callback != null) {
                    callback.onSuccess(code);
                }
            }

            @Override
            public void onError(int code, Exception e) {
                Logger2.error(TAG, "url = " + url + ",code = " + code + "," + e.toString());
                if (code == 6 && retriesLeft >= 1) {
                    // 错误码为6时最多重试2次
                    ActivityHelper.request(context, context, url, paramsMap, false, t, this);
                    retriesLeft -= 1;
                } else {
                    if (callback != null) {
                        callback.onError(code, e);
                    }
                }
            }
        });
    }


    /**
     * 获取在SessionCache中保存的wsId
     *
     * @param context 上下文
     * @return 保存的wsId
     */
    public static String getWsId(Context context) {
        // These pass-throughs let code outside the package reach AccountCache, which is
        // package-private.
        return AccountCache.getWsId(context);
    }

    /**
     * 获取在SessionCache中保存的LoginToken
     *
     * @param context 上下文
     * @return 保存在SessionCache中的LoginToken
     */
    public static String getLoginToken(Context context) {
        return AccountCache.getLoginToken(context);
    }

    /**
     * 获取在SessionCache中保存的UserInfo
     *
     * @param context 上下文
     * @return 保存在SessionCache中的UserInfo
     */
    public static AccountUserResEntity getUserInfo(Context context) {
        return AccountCache.getUserInfo(context);
    }


    /**
     * <pre>
     * 功能描述：注册账户操作变化监听
     * 输入参数 : @param l
     * 返回类型 : void
     * </pre>
     */
    public static final void addListener(AccountListener l) {
        // A listener stays registered until removed or until one of its callbacks returns true.
        AccountListeners.register(l);
    }

    public static final void removeListener(AccountListener l) {
        // Removes the first entry equal to l; a listener added twice needs two calls.
        AccountListeners.unregister(l);
    }

    public static final void clearListeners() {
        // Does not empty the list directly: it fires onLogout on each listener and drops only
        // those that return true, so the others stay registered.
        AccountListeners.notifyLogout();
    }

}
