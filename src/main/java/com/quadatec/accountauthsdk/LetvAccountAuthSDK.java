/*
 * Exposes a process-wide singleton that drives account authorization: checking for a signed-in
 * system account, obtaining an auth code, exchanging it for access and refresh tokens, refreshing
 * them, and fetching or verifying user info. Every public request method first writes the app id
 * and secret into static fields, and the checks that follow read those statics rather than the
 * arguments. Each request detaches the previous handler of its kind, binds a fresh one to the
 * stored context and callback, and starts the work through GetUserInfoService. An empty app id or
 * secret sends code 20108 straight to the caller's callback.
 */
package com.quadatec.accountauthsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quadatec.accountauthsdk.util.AuthSdkLog;
import com.android.letvmanager.LetvManager;
import com.quadatec.accountauthsdk.handler.AccessTokenParams;
import com.quadatec.accountauthsdk.handler.AuthCodeHandler;
import com.quadatec.accountauthsdk.handler.RefreshTokenParams;
import com.quadatec.accountauthsdk.handler.UserInfoHandler;
import com.quadatec.accountauthsdk.handler.UserInfoParams;

import java.util.HashMap;

public class LetvAccountAuthSDK {

    /**
     * Overwritten by every public request method; the emptiness checks test this stored value, so
     * the last caller's secret is the one in effect.
     */
    public static String appsecret = "YOUR_APP_SECRET";

    private Context context;

    /**
     * Nine keys with empty values, returned with 20108 when a user-info request lacks an app id or
     * secret, so callers still get the expected keys rather than null.
     */
    private final HashMap<String,Object> userInfoDefaults = new HashMap<>();

    public static final int EXTRA_AOTHSDK_CODE = 101;

    public static String appid = "YOUR_APP_ID";

    /**
     * Set from the caller by GetAuthCode and GetAuthToken and forced to REQUEST_TOP_INFO by
     * GetUserTopInfo; the other methods leave the last value in place.
     */
    public static int REQUEST_INFO_TYPE = 1;

    /**
     * Only the most recent handler of each kind is kept; a new request of that kind clears or
     * resets the previous one before replacing it.
     */
    public static UserInfoHandler userInfoModule;
    public static UserInfoParams checkAuthModule;
    public static AuthCodeHandler codeModule;
    public static AccessTokenParams tokenModule;
    public static RefreshTokenParams refreshTokenModule;

    /**
     * Each holds the callback from the most recent call of its kind; a new call replaces it.
     */
    public static GetAuthCodeCallback mGetAuthCodeCallback;
    public static GetAccessTokenCallback mGetAccessTokenCallback;
    public static GetAccessTokenCallback mRefreshTokenCallback;
    public static GetUserInfoCallback mGetUserInfoCallback;

    public interface GetAuthCodeCallback {
        void onAuthCodeGot(int errorCode, String authCode);
    }

    public interface GetAccessTokenCallback {
        void onAccessTokenGot(int errorCode, String accessToken, String refreshToken, String uid);
    }

    public interface GetUserInfoCallback {
        void onUserInfoGot(int errorCode, HashMap<String, Object> userInfo);
    }

    private static LetvAccountAuthSDK instance;

    private LetvAccountAuthSDK() {

    }

    public static final String SKIP_HINT_TEXT="";
    public static final String CONFIRM_BUTTON_TEXT="";
    public static int REQUEST_BASIC_INFO = 1;
    public static int REQUEST_TOP_INFO = 2;

    /**
     * Stores the context and prefills userInfoDefaults; reached only through getInstance.
     */
    private LetvAccountAuthSDK(Context context) {
        if (this.context == null && context != null) {
            this.context = context;
        }
        userInfoDefaults.put("letv_uid","");
        userInfoDefaults.put("nickname", "");
        userInfoDefaults.put("access_token", "");
        userInfoDefaults.put("file_300*300", "");
        userInfoDefaults.put("file_200*200", "");
        userInfoDefaults.put("file_70*70", "");
        userInfoDefaults.put("file_50*50", "");
        userInfoDefaults.put("mobile", "");
        userInfoDefaults.put("email", "");
    }

    /**
     * The context is used only on the first call, which also initialises logging; later calls
     * return the same instance whatever context they pass.
     */
    public static LetvAccountAuthSDK getInstance(Context context) {
        AuthSdkLog.log("===LetvAccountAuthSDK=getInstance==");
        if (null == instance) {
            instance = new LetvAccountAuthSDK(context);
            AuthSdkLog.init(context);
            AuthSdkLog.log("===LetvAccountAuthSDK=getInstance==new===");
        }
        return instance;
    }

    /**
     *乐视电视是否已登录
     * @return 是否已登录
     */
    public boolean GetSystemAccountState() {
        String uid = AccountQueryHelper.queryUid(context);
        AuthSdkLog.log("===GetSystemAccountState=====uid=" + uid);
        // Signed in means the provider reports a non-empty uid; a failed query yields "" and so
        // counts as not signed in.
        return !TextUtils.isEmpty(uid);
    }

    /**
     * 是否在乐视TV硬件上运行
     * @return 是否运行在乐视TV硬件上
     */
    public boolean isLetvDevice() {
        String model = LetvManager.getLetvModel();
        AuthSdkLog.log("===model===" + model);
        // Any non-empty model string counts as supported hardware; an empty or null one does not.
        return !TextUtils.isEmpty(model);
    }

    /**
     * 获取用户的授权码
     * @param appID cp的appid
     * @param AppSecret cp的密钥
     * @param getAuthCodeCallback getAuthCodeCallback
     */
    public void GetAuthCode(String appID, String AppSecret, int requestInfoType, GetAuthCodeCallback getAuthCodeCallback) {
        // The statics are written before requestAuthCode because that method validates appid and
        // appsecret from them, not from these parameters.
        appid = appID;
        appsecret = AppSecret;
        mGetAuthCodeCallback = getAuthCodeCallback;
        REQUEST_INFO_TYPE = requestInfoType;
        AuthSdkLog.log("===GetAuthCode=====Appid====" + appid);
        requestAuthCode(getAuthCodeCallback);
    }

    /**
     * 使用本方法可省略GetAccessToken接口里添加code的步骤
     * 调用此方法时会自动尝试获取授权码
     * @param appID cp的appid
     * @param AppSecret cp的密钥
     * @param getTokenCallback getTokenCallback
     */
    public void GetAuthToken(String appID, String AppSecret, int requestInfoType, final GetAccessTokenCallback getTokenCallback) {
        appid = appID;
        appsecret = AppSecret;
        mGetAccessTokenCallback = getTokenCallback;
        REQUEST_INFO_TYPE = requestInfoType;
        AuthSdkLog.log("===GetAuthToken=====Appid====" + appid);
        // Chains the two steps: an error code of 0 passes the code straight into
        // requestAccessToken, and any other code goes to the token callback with three empty
        // strings.
        requestAuthCode(new GetAuthCodeCallback() {
            @Override
            public final void onAuthCodeGot(int errCode, String authCode) {
                if (errCode == 0) {
                    requestAccessToken(authCode, getTokenCallback);
                } else {
                    if (getTokenCallback != null) {
                        getTokenCallback.onAccessTokenGot(errCode, "", "", "");
                    }
                }
            }
        });
    }

    /**
     * 用户使用新的授权码重新获取accessToken和uid
     * @param appID cp的appid
     * @param AppSecret cp的密钥
     * @param getTokenCallback getTokenCallback
     * @param authCode String type 授权码
     */
    public void GetAccessToken(String appID, String AppSecret, GetAccessTokenCallback getTokenCallback, String authCode) {
        appid = appID;
        appsecret = AppSecret;
        // Unlike GetAuthToken this leaves REQUEST_INFO_TYPE untouched, so the value from an
        // earlier call stays in effect.
        mGetAccessTokenCallback = getTokenCallback;
        AuthSdkLog.log("===GetAccessToken=====Appid====" + appid);
        requestAccessToken(authCode, getTokenCallback);
    }

    public void RefreshAccessToken(String appID, String AppSecret, GetAccessTokenCallback getTokenCallback, String refreshToken, String uid) {
        appid = appID;
        appsecret = AppSecret;
        mRefreshTokenCallback = getTokenCallback;
        AuthSdkLog.log("===RefreshAccessToken=====Appid=" + appid + "===uid=" + uid);
        if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appsecret)) {
            // Clears context and callback on the previous refresh handler so it is detached before
            // a replacement is created with the singleton's context.
            RefreshTokenParams refreshTokenParams = refreshTokenModule;
            if (refreshTokenParams != null) {
                refreshTokenParams.context = null;
                refreshTokenParams.accessTokenCallback = null;
            }
            refreshTokenModule = new RefreshTokenParams(context);
            refreshTokenModule.accessTokenCallback = getTokenCallback;
            // The service receives the new handler's context, which is the singleton's, together
            // with the refresh token and uid.
            GetUserInfoService.refreshToken(refreshTokenModule.context, refreshToken, uid);
        } else if (getTokenCallback != null) {
            getTokenCallback.onAccessTokenGot(20108, "", "", "");
        }
    }

    /**
     * 获取用户信息
     * @param appID cp的appid
     * @param AppSecret cp的密钥
     * @param getUserInfoCallback getUserInfoCallback
     * @param uid uid
     * @param accessToken token
     * @param refreshToken refreshToken
     */
    public void GetUserTopInfo(String appID, String AppSecret, GetUserInfoCallback getUserInfoCallback, String uid, String accessToken, String refreshToken) {
        appid = appID;
        appsecret = AppSecret;
        mGetUserInfoCallback = getUserInfoCallback;
        // Forcing the top-info type is what sets this call apart from GetUserInfo, which keeps
        // whatever type was last set.
        REQUEST_INFO_TYPE = REQUEST_TOP_INFO;
        AuthSdkLog.log("===GetUserTopInfo=====Appid=" + appid + "===uid=" + uid);
        if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appsecret)) {
            UserInfoHandler userInfoHandler = userInfoModule;
            if (userInfoHandler != null) {
                userInfoHandler.reset();
            }
            userInfoModule = new UserInfoHandler(context);
            userInfoModule.userInfoCallback = getUserInfoCallback;
            // The new handler gets an empty map plus the uid and both tokens before the service
            // call starts.
            userInfoModule.userInfo = new HashMap<>();
            userInfoModule.userId = uid;
            userInfoModule.accessToken = accessToken;
            userInfoModule.refreshToken = refreshToken;
            GetUserInfoService.getUserTopInfo(userInfoModule.context, uid, accessToken, refreshToken);
        } else if (getUserInfoCallback != null) {
            getUserInfoCallback.onUserInfoGot(20108, userInfoDefaults);
        }
    }
    public void GetUserInfo(String appID, String AppSecret, GetUserInfoCallback getUserInfoCallback, String uid, String accessToken, String refreshToken) {
        appid = appID;
        appsecret = AppSecret;
        mGetUserInfoCallback = getUserInfoCallback;
        AuthSdkLog.log("===GetUserInfo=====Appid=" + appid + "===uid=" + uid);
        if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appsecret)) {
            UserInfoHandler userInfoHandler = userInfoModule;
            if (userInfoHandler != null) {
                userInfoHandler.reset();
            }
            userInfoModule = new UserInfoHandler(context);
            // Here the handler takes the uid, tokens and callback through one call instead of
            // having its fields set one by one.
            userInfoModule.requestUserInfo(uid,accessToken,refreshToken,getUserInfoCallback);
        } else if (getUserInfoCallback != null) {
            getUserInfoCallback.onUserInfoGot(20108, userInfoDefaults);
        }
    }

    /**
     * CP服务端校验某个用户授权码是否有效
     * @param appID cp的appid
     * @param AppSecret cp的密钥
     * @param getUserInfoCallback 接口返回结果
     * @param uid 用户的授权码对应的uid
     */
    public void StartCheckAuthAccount(String appID, String AppSecret, GetUserInfoCallback getUserInfoCallback, String uid) {
        appid = appID;
        appsecret = AppSecret;
        mGetUserInfoCallback = getUserInfoCallback;
        AuthSdkLog.log("===CheckAuthAccount=====Appid=" + appid + "===uid=" + uid);
        if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appsecret)) {
            UserInfoParams userInfoParams = checkAuthModule;
            if (userInfoParams != null) {
                userInfoParams.context = null;
                userInfoParams.userInfoCallback = null;
                userInfoParams.userInfo = null;
            }
            checkAuthModule = new UserInfoParams(context);
            checkAuthModule.userInfoCallback = getUserInfoCallback;
            String queryUid = AccountQueryHelper.queryUid(checkAuthModule.context);
            // Three outcomes: no uid from the provider reports 20109; an empty or different caller
            // uid reports 20102, compared case-insensitively so "Ab12" matches "ab12"; only a
            // match reaches checkUserToken. Both error paths pass the new handler's userInfo,
            // whatever its constructor left there.
            if (TextUtils.isEmpty(queryUid)) {
                if (checkAuthModule.userInfoCallback != null) {
                    AuthSdkLog.log("==mGetUserInfoCallback===CHECK_USER_TOKEN======SDK_ERROR_SYSTEM_NO_UID=====");
                    checkAuthModule.userInfoCallback.onUserInfoGot(20109, checkAuthModule.userInfo);
                } else {
                    AuthSdkLog.log("=====CHECK_USER_TOKEN======calback is null=====");
                }
            } else if (TextUtils.isEmpty(uid) || !uid.equalsIgnoreCase(queryUid)) {
                if (checkAuthModule.userInfoCallback != null) {
                    AuthSdkLog.log("==mGetUserInfoCallback===CHECK_USER_TOKEN======ERROR_ILLEGAL_AUTHORIZE_CODE=====");
                    checkAuthModule.userInfoCallback.onUserInfoGot(20102, checkAuthModule.userInfo);
                } else {
                    AuthSdkLog.log("=====CHECK_USER_TOKEN======ERROR_ILLEGAL_AUTHORIZE_CODE===call back is null==");
                }
            } else {
                GetUserInfoService.checkUserToken(checkAuthModule.context, uid);
            }
        } else if (getUserInfoCallback != null) {
            getUserInfoCallback.onUserInfoGot(20108, userInfoDefaults);
        }
    }

    private void requestAuthCode(GetAuthCodeCallback getAuthCodeCallback) {
        if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appsecret)) {
            AuthCodeHandler authCodeHandler = codeModule;
            if (authCodeHandler != null) {
                authCodeHandler.context = null;
                authCodeHandler.authCodeCallback = null;
            }
            codeModule = new AuthCodeHandler(context);
            codeModule.authCodeCallback = getAuthCodeCallback;
            // The system account hands out the code for this app through its provider.
            String[] codeAndAppId = AccountQueryHelper.queryAuthCodeAndAppId(context);
            // TextUtils.isEmpty treats null as empty and equalsIgnoreCase returns false for null,
            // so a provider with no row gives false; a code "x" with app id "APP1" is granted when
            // appid is "app1".
            boolean granted = !TextUtils.isEmpty(codeAndAppId[0]) && appid.equalsIgnoreCase(codeAndAppId[1]);
            // The granted flag, the SYSTEM_NO_UID constant, the code and the context are all
            // passed to the new handler; this method does not call the callback itself on this
            // path.
            codeModule.handleAuthCode(granted, AuthSDKErrorCode.SYSTEM_NO_UID, codeAndAppId[0], context);
        } else {
            if (getAuthCodeCallback != null) {
                getAuthCodeCallback.onAuthCodeGot(20108, "");
            }
        }
    }

    private void requestAccessToken(String authCode,GetAccessTokenCallback getTokenCallback){
        if (!TextUtils.isEmpty(appid) && !TextUtils.isEmpty(appsecret)) {
            // The same detach-then-replace step as for the other handlers runs before the service
            // call, which receives the new handler's context and the auth code.
            AccessTokenParams accessTokenParams = tokenModule;
            if (accessTokenParams != null) {
                accessTokenParams.context = null;
                accessTokenParams.accessTokenCallback = null;
            }
            tokenModule = new AccessTokenParams(context);
            tokenModule.accessTokenCallback = getTokenCallback;
            GetUserInfoService.getAccessToken(tokenModule.context,authCode);
        } else {
            // Reached only when the stored app id or secret is empty, so GetAuthToken callers can
            // also see 20108 from this path after a successful code step.
            if (getTokenCallback != null) {
                getTokenCallback.onAccessTokenGot(20108, "", "", "");
            }
        }
    }
}
