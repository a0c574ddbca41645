/*
 * Holds the context, the callback and a user-info map for one request. The map starts with the
 * same nine keys the user-info handler fills, each set to an empty string, so every key is present
 * from the start.
 */
package com.quadatec.accountauthsdk.handler;

import android.content.Context;

import com.quadatec.accountauthsdk.LetvAccountAuthSDK;

import java.util.HashMap;

/**
 * 请求用户信息参数封装
 */

public final class UserInfoParams {
    public Context context;
    public LetvAccountAuthSDK.GetUserInfoCallback userInfoCallback;
    public HashMap<String, Object> userInfo;

    public UserInfoParams(Context context) {
        this.context = context;
        userInfo = new HashMap<>();
        userInfo.put("letv_uid", "");
        userInfo.put("nickname", "");
        userInfo.put("access_token", "");
        userInfo.put("file_300*300", "");
        userInfo.put("file_200*200", "");
        userInfo.put("file_70*70", "");
        userInfo.put("file_50*50", "");
        userInfo.put("mobile", "");
        userInfo.put("email", "");
    }
}
