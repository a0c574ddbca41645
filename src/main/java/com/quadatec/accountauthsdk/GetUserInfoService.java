/*
 * Runs auth network requests on an IntentService worker thread. Static starter methods pack their
 * arguments into intents that carry one of five actions, and onHandleIntent dispatches on that
 * action. The token and user-info actions each build a transport with a callback and execute a
 * request that uses the SDK's static app id. The callbacks deliver results to listener objects
 * held in the SDK's static fields. The check-token action instead reads a cached account record
 * from preferences and starts a user-info request through a fresh handler. Unknown actions are
 * dropped without logging.
 */
package com.quadatec.accountauthsdk;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.quadatec.accountauthsdk.util.AuthSdkLog;
import com.letv.http.request.ResponseCallback;
import com.quadatec.accountauthsdk.handler.AccessTokenParams;
import com.quadatec.accountauthsdk.handler.RefreshTokenParams;
import com.quadatec.accountauthsdk.handler.UserInfoHandler;
import com.quadatec.accountauthsdk.handler.UserInfoParams;
import com.quadatec.accountauthsdk.transport.accessToken.AccessTokenRequest;
import com.quadatec.accountauthsdk.transport.accessToken.AccessTokenTransport;
import com.quadatec.accountauthsdk.transport.accessToken.AccessTokenResponse;
import com.quadatec.accountauthsdk.transport.refreshToken.RefreshTokenRequest;
import com.quadatec.accountauthsdk.transport.refreshToken.RefreshTokenTransport;
import com.quadatec.accountauthsdk.transport.refreshToken.RefreshTokenResponse;
import com.quadatec.accountauthsdk.transport.userInfo.UserInfoRequest;
import com.quadatec.accountauthsdk.transport.userInfo.UserInfoTransport;
import com.quadatec.accountauthsdk.transport.userInfo.UserInfoResponse;
import com.quadatec.accountauthsdk.transport.userTopInfo.UserTopInfoRequest;
import com.quadatec.accountauthsdk.transport.userTopInfo.UserTopInfoTransport;
import com.quadatec.accountauthsdk.transport.userTopInfo.UserTopInfoResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserInfoService extends IntentService {

    /**
     * The name passed to super names the IntentService worker thread.
     */
    public GetUserInfoService() {
        super("GetUserInfoService");
    }

    /**
     * A broadcast with no extras and no target class. The receiver sends it before it forwards a
     * matched auth result.
     */
    public static void closeAuthActivity(Context context) {
        Intent intent = new Intent("com.letv.account_close_auth_acticity");
        context.sendBroadcast(intent);
    }

    /**
     * Each starter method sets this service as the explicit target, so the action string only
     * selects a branch in onHandleIntent. The extra keys used here must match the ones read there.
     */
    public static void checkUserToken(Context context, String uid) {
        Intent intent = new Intent("com.letv.accountauthsdk.check_user_token");
        intent.setClass(context, GetUserInfoService.class);
        intent.putExtra("uid_from_app", uid);
        context.startService(intent);
    }

    /**
     * Both the refresh token and the uid go into the refresh request on the worker, together with
     * the static app id.
     */
    public static void refreshToken(Context context, String refreshToken, String uid) {
        Intent intent = new Intent("com.letv.accountauthsdk.refresh_token");
        intent.setClass(context, GetUserInfoService.class);
        intent.putExtra("refresh_token_from_app", refreshToken);
        intent.putExtra("uid_from_app", uid);
        context.startService(intent);
    }

    public static void getUserInfo(Context context, String uid, String accessToken,
                    String refreshToken) {
        Intent intent = new Intent("com.letv.accountauthsdk.get_user_info");
        intent.setClass(context, GetUserInfoService.class);
        intent.putExtra("uid_from_app", uid);
        intent.putExtra("access_token_from_app", accessToken);
        intent.putExtra("refresh_token_from_app", refreshToken);
        context.startService(intent);
    }

    /**
     * The app id and secret are not passed here; the worker reads them from the SDK's static
     * fields when it builds the request.
     */
    public static void getAccessToken(Context context, String authCode) {
        Intent intent = new Intent("com.letv.accountauthsdk.get_access_token");
        intent.setClass(context, GetUserInfoService.class);
        intent.putExtra("auth_code_from_app", authCode);
        context.startService(intent);
    }

    public static void getUserTopInfo(Context context, String uid, String accessToken,
                    String refreshToken) {
        Intent intent = new Intent("com.letv.accountauthsdk.get_user_top_info");
        intent.setClass(context, GetUserInfoService.class);
        intent.putExtra("uid_from_app", uid);
        intent.putExtra("access_token_from_app", accessToken);
        intent.putExtra("refresh_token_from_app", refreshToken);
        context.startService(intent);
    }

    /**
     * This method is invoked on the worker thread with a request to process. Only one Intent is
     * processed at a time, but the processing happens on a worker thread that runs independently
     * from other application logic. So, if this code takes a long time, it will hold up other
     * requests to the same IntentService, but it will not hold up anything else. When all requests
     * have been handled, the IntentService stops itself, so you should not call {link
     * IntentService#stopSelf}.
     *
     * @param intent The value passed to {link Context#startService}.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Holds the log line. Every branch that reaches the end assigns it, while the check-token
        // branch and unknown actions return early and log nothing.
        String action;
        if ("com.letv.accountauthsdk.check_user_token".equals(intent.getAction())) {
            AuthCacheManager.getInstance();
            // The cached record is stored as a JSON string. The empty default makes the branch
            // skip all work when no account has been saved.
            SharedPreferences preferences = AuthCacheManager.getPreferences(this);
            String loingedUserStr = preferences.getString("LETV_AUTH_ACCOUNT_RECORDS", "");
            try {
                if (!TextUtils.isEmpty(loingedUserStr)) {
                    // getString throws JSONException when any of the three keys is missing. The
                    // exception is caught below and only printed, so no request starts and no
                    // callback fires.
                    JSONObject jsonObj = new JSONObject(loingedUserStr);
                    String uid = jsonObj.getString("userid");
                    String accesstoken = jsonObj.getString("access_token");
                    String refreshtoken = jsonObj.getString("refresh_token");
                    // Without the check-auth listener the record is parsed, but no request is
                    // made.
                    if (LetvAccountAuthSDK.checkAuthModule != null) {
                        UserInfoParams checkAuthModule = LetvAccountAuthSDK.checkAuthModule;
                        if (LetvAccountAuthSDK.userInfoModule != null) {
                            // The previous handler is reset before the static field is replaced.
                            // Later user-info responses routed through that field then reach the
                            // new handler.
                            LetvAccountAuthSDK.userInfoModule.reset();
                        }
                        LetvAccountAuthSDK.userInfoModule = new UserInfoHandler(
                                        checkAuthModule.context);
                        LetvAccountAuthSDK.userInfoModule.requestUserInfo(uid, accesstoken,
                                        refreshtoken, checkAuthModule.userInfoCallback);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        } else if ("com.letv.accountauthsdk.get_access_token".equals(intent.getAction())) {
            String code = intent.getStringExtra("auth_code_from_app");
            // The token listener is looked up when the response arrives, not when the request is
            // sent, so whatever listener the static field holds at that moment gets the result.
            ResponseCallback accessTokenCallback = new ResponseCallback() {

                @Override
                public void onResult(int status, String message, String errorCode, Object object) {
                    String lastMessage = "";
                    if (LetvAccountAuthSDK.tokenModule != null) {
                        AuthSdkLog.log("tokenModule callback");
                        AccessTokenParams tokenModule = LetvAccountAuthSDK.tokenModule;
                        AccessTokenResponse accessTokenResponse = (AccessTokenResponse) object;
                        lastMessage = "";
                        // Success needs both status 0 and a non-null response. The status itself,
                        // 0, is passed on as the listener's code.
                        if (status == 0 && accessTokenResponse != null) {
                            lastMessage = (String) accessTokenResponse.getResult();
                            if (tokenModule.accessTokenCallback != null) {
                                AuthSdkLog.log(
                                                "==mGetAccessTokenCallback===RESPONSE_NO_ERROR=======");
                                tokenModule.accessTokenCallback
                                                .onAccessTokenGot(status,
                                                                accessTokenResponse.getUid(),
                                                                accessTokenResponse.getAccessToken(),
                                                                accessTokenResponse.getRefreshToken());
                            } else {
                                AuthSdkLog.log("==mGetAccessTokenCallback==is null=======");
                            }
                        } else if (tokenModule.accessTokenCallback != null) {
                            AuthSdkLog.log("==mGetAccessTokenCallback===SDK_ERROR==========" + errorCode
                                            + "==");
                            int errorCodeNum = AuthSDKErrorCode
                                            .getErrorCode(errorCode);
                            tokenModule.accessTokenCallback.onAccessTokenGot(errorCodeNum, "",
                                            "", "");
                        } else {
                            AuthSdkLog.log(
                                            "==mGetAccessTokenCallback==status wrong=====callback null==");
                        }
                        // Wraps the raw result captured on success, or an empty string on failure.
                        // With status 1 and errorCode "x", for example, the line reads
                        // "accesstoken: code = 1;; msg = ...;; errorCode = x;; object = ".
                        lastMessage = "accesstoken: code = " + status + ";; msg = " + message
                                        + ";; errorCode = "
                                        + errorCode + ";; object = " + lastMessage;
                    } else {
                        lastMessage = "tokenModule is null";
                    }

                    AuthSdkLog.log(lastMessage);
                }
            };

            AccessTokenTransport accessTokenTransport = new AccessTokenTransport(this,
                            accessTokenCallback);
            // The request carries the static app id and secret together with the code from the
            // intent. If the code extra is absent, it is null.
            AccessTokenRequest request = new AccessTokenRequest(LetvAccountAuthSDK.appid,
                            LetvAccountAuthSDK.appsecret, code);
            accessTokenTransport.execute(request);
            // The code is masked so that only the request type reaches the log.
            action = "====getAccessToken========code==" + "***";
        } else if ("com.letv.accountauthsdk.refresh_token".equals(intent.getAction())) {
            String refeshToken = intent.getStringExtra("refresh_token_from_app");
            String uid = intent.getStringExtra("uid_from_app");
            // Follows the same flow as the access-token callback but reads refreshTokenModule. Its
            // accessTokenCallback receives the refreshed uid and tokens on success, or a mapped
            // error code and empty strings on failure.
            ResponseCallback refreshTokenCallback = new ResponseCallback() {

                @Override
                public void onResult(int status, String message, String errorCode, Object object) {
                    String lastMessage = "";
                    if (LetvAccountAuthSDK.refreshTokenModule != null) {
                        AuthSdkLog.log("refreshTokenModule callback");
                        RefreshTokenParams refreshTokenModule = LetvAccountAuthSDK.refreshTokenModule;
                        RefreshTokenResponse refreshTokenResponse = (RefreshTokenResponse) object;
                        lastMessage = "";
                        if (status == 0 && refreshTokenResponse != null) {
                            lastMessage = (String) refreshTokenResponse.getResult();
                            if (refreshTokenModule.accessTokenCallback != null) {
                                AuthSdkLog.log(
                                                "==mGetAccessTokenCallback===RESPONSE_NO_ERROR=======");
                                refreshTokenModule.accessTokenCallback
                                                .onAccessTokenGot(status,
                                                                refreshTokenResponse.getUid(),
                                                                refreshTokenResponse.getAccessToken(),
                                                                refreshTokenResponse.getRefreshToken());
                            } else {
                                AuthSdkLog.log("==mGetAccessTokenCallback==is null=======");
                            }
                        } else if (refreshTokenModule.accessTokenCallback != null) {
                            AuthSdkLog.log("==mGetAccessTokenCallback===SDK_ERROR==========" + errorCode
                                            + "==");
                            int errorCodeNum = AuthSDKErrorCode
                                            .getErrorCode(errorCode);
                            refreshTokenModule.accessTokenCallback.onAccessTokenGot(errorCodeNum,
                                            "", "", "");
                        } else {
                            AuthSdkLog.log(
                                            "==mGetAccessTokenCallback==status wrong=====callback null==");
                        }
                        lastMessage = "accesstoken: code = " + status + ";; msg = " + message
                                        + ";; errorCode = "
                                        + errorCode + ";; object = " + lastMessage;
                    } else {
                        lastMessage = "refreshTokenModule is null";
                    }

                    AuthSdkLog.log(lastMessage);
                }
            };
            RefreshTokenTransport tokenTransport = new RefreshTokenTransport(this,
                            refreshTokenCallback);
            // Unlike the access-token request, this one carries no app secret, only the app id,
            // the refresh token and the uid.
            RefreshTokenRequest request = new RefreshTokenRequest(LetvAccountAuthSDK.appid,
                            refeshToken, uid);
            tokenTransport.execute(request);
            // The refresh token is masked, while the uid is logged as it is.
            action = "====refreshToken====" + "***" + "====uid==" + uid;

        } else if ("com.letv.accountauthsdk.get_user_info".equals(intent.getAction())) {
            String uid = intent.getStringExtra("uid_from_app");
            String accessToken = intent.getStringExtra("access_token_from_app");
            String refreshToken = intent.getStringExtra("refresh_token_from_app");
            // Passes the result unchanged to whichever user-info handler the static field holds at
            // reply time. A null object passes through, and a non-null object that is not a
            // UserInfoResponse causes a ClassCastException.
            ResponseCallback userInfoCallback = new ResponseCallback() {

                @Override
                public void onResult(int status, String message, String errorCode, Object object) {
                    if (LetvAccountAuthSDK.userInfoModule != null) {
                        AuthSdkLog.log("userInfoMudule callback");
                        LetvAccountAuthSDK.userInfoModule.onUserInfoResponse(status,
                                        message, errorCode, (UserInfoResponse) object);
                    } else {
                        AuthSdkLog.log("userInfoMudule is null");
                    }
                }
            };

            UserInfoTransport transport = new UserInfoTransport(this, userInfoCallback);
            // Built from the static app id plus the uid and access token taken from the intent.
            UserInfoRequest request = new UserInfoRequest(LetvAccountAuthSDK.appid, uid,
                            accessToken);

            transport.execute(request);
            action = "====getUserBasicInfo========uid==" + uid + "====accessToken==" + "***"
                            + "====refreshToken==" + "***";
        } else if ("com.letv.accountauthsdk.get_user_top_info".equals(intent.getAction())) {
            String uid = intent.getStringExtra("uid_from_app");
            String accessToken = intent.getStringExtra("access_token_from_app");
            String refreshToken = intent.getStringExtra("refresh_token_from_app");
            // Top-level info goes to the same userInfoModule through onUserInfoResponse, except
            // that the object is cast to UserTopInfoResponse.
            ResponseCallback userTopInfoCallback = new ResponseCallback() {

                @Override
                public void onResult(int status, String message, String errorCode, Object object) {
                    if (LetvAccountAuthSDK.userInfoModule != null) {
                        AuthSdkLog.log("userTopInfoMudule callback");
                        LetvAccountAuthSDK.userInfoModule.onUserInfoResponse(status,
                                        message, errorCode, (UserTopInfoResponse) object);
                    } else {
                        AuthSdkLog.log("userTopInfoMudule is null");
                    }
                }
            };

            UserTopInfoTransport topTransport = new UserTopInfoTransport(this,
                            userTopInfoCallback);
            // Takes the same three values as the basic user-info request but goes through its own
            // transport type.
            UserTopInfoRequest topRequest = new UserTopInfoRequest(LetvAccountAuthSDK.appid, uid,
                            accessToken);

            topTransport.execute(topRequest);
            action = "====getUserTopInfo========uid==" + uid + "====accessToken==" + "***"
                            + "====refreshToken==" + "***";
        } else {
            return;
        }

        // Logs which request was issued, with the auth code and tokens masked.
        AuthSdkLog.log(action);
    }
}
