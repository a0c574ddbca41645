/*
 * Runs one user-info request and turns its result into the map handed to the caller.
 * requestUserInfo stores the callback, the user id and both tokens, creates a fresh result map and
 * starts the service call. onUserInfoResponse then fills that map, reports to the callback and, on
 * success, saves an account record in shared preferences. Both methods share these fields, so a
 * response is read against the ids of the latest request, and reset clears them.
 */
package com.quadatec.accountauthsdk.handler;

import android.content.Context;
import android.text.TextUtils;

import com.quadatec.accountauthsdk.AuthCacheManager;
import com.quadatec.accountauthsdk.AuthSDKErrorCode;
import com.quadatec.accountauthsdk.GetUserInfoService;
import com.quadatec.accountauthsdk.LetvAccountAuthSDK;
import com.quadatec.accountauthsdk.transport.BaseUserResponse;

import com.quadatec.accountauthsdk.util.AuthSdkLog;

import java.util.HashMap;

import org.json.JSONObject;

public final class UserInfoHandler {

    public LetvAccountAuthSDK.GetUserInfoCallback userInfoCallback;
    /**
     * Null until requestUserInfo runs, and null again after reset. onUserInfoResponse writes into
     * it, so that call must follow a request.
     */
    public HashMap<String, Object> userInfo;
    public String userId;
    public String accessToken;
    public String refreshToken;
    public Context context;

    public UserInfoHandler(Context context) {
        this.context = context;
    }

    /**
     * Clears all per-request state, including context. requestUserInfo later passes this field to
     * the service as it stands.
     */
    public final void reset() {
        userInfo = null;
        context = null;
        userInfoCallback = null;
        userId = "";
        accessToken = "";
        refreshToken = "";
    }

    /**
     * 处理用户信息请求结果
     */
    public final void onUserInfoResponse(int code, String msg, String errCode, BaseUserResponse object) {
        String result = "";
        // Success needs both code 0 and a non-null response object. Any other input goes to the
        // error branch, which reports blank values.
        if (code == 0 && object != null) {
            // The raw result is cast to String and is used only in the final log line.
            result = (String) object.getResult();
            String nickName = object.getNickname();
            // The uid and the access token come from the stored request fields, not from the
            // response. The other values come from the response getters, which return empty
            // strings in the base class.
            String userId = this.userId;
            String accessToken = this.accessToken;
            String file300 = object.getFile300();
            String file200 = object.getFile200();
            String file70 = object.getFile70();
            String file50 = object.getFile50();
            String mobile = object.getMobile();
            String email = object.getEmail();

            userInfo.put("letv_uid", userId);
            userInfo.put("nickname", nickName);
            userInfo.put("access_token", accessToken);
            userInfo.put("file_300*300", file300);
            userInfo.put("file_200*200", file200);
            userInfo.put("file_70*70", file70);
            userInfo.put("file_50*50", file50);
            userInfo.put("mobile", mobile);
            userInfo.put("email", email);

            if (userInfoCallback != null) {
                AuthSdkLog.log("==mGetUserInfoCallback===RESPONSE_NO_ERROR=====");
                userInfoCallback.onUserInfoGot(0, userInfo);
            } else {
                AuthSdkLog.log("==mGetUserInfoCallback==RESPONSE_NO_ERROR==callback null==");
            }

            //-----保存账号信息
            AuthCacheManager.getInstance();
            Context savedContext = this.context;
            String savedUserId = this.userId;
            String savedAccessToken = this.accessToken;
            String savedRefreshToken = this.refreshToken;
            // A record is written only when a user id was given. It stores the nickname (under the
            // key nikename), both tokens and the id as one JSON string, overwriting any earlier
            // record.
            if (!TextUtils.isEmpty(savedUserId)) {
                String record;
                try {
                    JSONObject account = new JSONObject();
                    account.put("nikename", nickName);
                    account.put("access_token", savedAccessToken);
                    account.put("userid", savedUserId);
                    account.put("refresh_token", savedRefreshToken);
                    record = account.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    // If building the JSON fails, record stays null, and putting null through
                    // SharedPreferences.Editor removes the stored key.
                    record = null;
                }
                AuthCacheManager.getPreferences(savedContext).edit().putString("LETV_AUTH_ACCOUNT_RECORDS", record).apply();
            }
        } else {
            userInfo.put("letv_uid", "");
            userInfo.put("nickname", "");
            userInfo.put("access_token", "");
            userInfo.put("file_300*300", "");
            userInfo.put("file_200*200", "");
            userInfo.put("file_70*70", "");
            userInfo.put("file_50*50", "");
            userInfo.put("mobile", "");
            userInfo.put("email", "");
            if (userInfoCallback != null) {
                AuthSdkLog.log("==mGetUserInfoCallback===SDK_ERROR==========" + errCode + "==");
                // The server's error code string is mapped through AuthSDKErrorCode before it is
                // passed on.
                userInfoCallback.onUserInfoGot(AuthSDKErrorCode.getErrorCode(errCode), userInfo);
            } else {
                AuthSdkLog.log("==mGetUserInfoCallback==ERROR==callback null==");
            }
        }
        // Logged in every case; on failure the result part is an empty string.
        AuthSdkLog.log("userInfo: code = " + code + ";; msg = " + msg + ";; errorCode = " + errCode
                + ";; object = " + result);
    }

    public final void requestUserInfo(String userId, String accessToken, String refreshToken,
                               LetvAccountAuthSDK.GetUserInfoCallback getUserInfoCallback) {
        this.userInfoCallback = getUserInfoCallback;
        this.userInfo = new HashMap<>();
        this.userId = userId;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        GetUserInfoService.getUserInfo(this.context, userId, accessToken, refreshToken);
    }
}
