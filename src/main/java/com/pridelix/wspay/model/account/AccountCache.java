/*
 * Keeps the signed-in session (wsId and login token) and the user profile in static fields that
 * mirror PrefsStore entries. Each getter loads its field from preferences on first use and then
 * serves the in-memory copy. The save methods update the field and the preference together, so
 * later reads skip the preference lookup. The profile is stored as Gson JSON text.
 */
package com.pridelix.wspay.model.account;

import android.content.Context;

import com.pridelix.wspay.model.util.Logger2;
import com.pridelix.wspay.model.util.PrefsStore;
import com.google.gson.Gson;

class AccountCache {

    /**
     * Null means not yet loaded; once set, even to an empty string, getWsId stops reading
     * preferences.
     */
    private static String wsId;
    private static String loginToken;
    private static AccountUserResEntity userInfo;

    /**
     * 获取在SessionCache中保存的wsId
     *
     * @param context 上下文
     * @return 保存的wsId
     */
    public static String getWsId(Context context) {
        if (wsId == null) {
            wsId = PrefsStore.getString(context, PrefsStore.WS_ID_KEY ,"");
        }
        return wsId;
    }

    /**
     * 保存UserInfo
     *
     * @param context  上下文
     * @param userInfo 用户信息
     */
    public static void saveUserInfo(Context context, AccountUserResEntity userInfo) {
        AccountCache.userInfo = userInfo;
        PrefsStore.putString(context, PrefsStore.USER_INFO_KEY ,new Gson().toJson(userInfo));
    }


    /**
     * 保存LoginToken,WsId
     *
     * @param context    上下文
     * @param wsId       用户id
     * @param loginToken 登录token
     */
    public static void saveSession(Context context, String wsId, String loginToken) {
        AccountCache.wsId = wsId;
        AccountCache.loginToken = loginToken;
        PrefsStore.putString(context, PrefsStore.LOGIN_TOKEN_KEY, loginToken);
        PrefsStore.putString(context, PrefsStore.WS_ID_KEY, wsId);
        Logger2.info("dana", "wsid = " + AccountCache.wsId);
    }

    /**
     * 获取在SessionCache中保存的LoginToken
     *
     * @param context 上下文
     * @return 保存在SessionCache中的LoginToken
     */
    public static String getLoginToken(Context context) {
        if (loginToken == null) {
            loginToken = PrefsStore.getString(context, PrefsStore.LOGIN_TOKEN_KEY,"");
        }
        return loginToken;
    }

    /**
     * 获取在SessionCache中保存的UserInfo
     *
     * @param context 上下文
     * @return 保存在SessionCache中的UserInfo
     */
    public static AccountUserResEntity getUserInfo(Context context) {
        if (userInfo == null) {
            String userStr = PrefsStore.getString(context, PrefsStore.USER_INFO_KEY,"{}");
            // The "{}" default makes Gson return an entity with default fields when nothing is
            // stored; the text "null", which saveUserInfo(null) writes, parses back to null.
            userInfo = new Gson().fromJson(userStr, AccountUserResEntity.class);
        }
        return userInfo;
    }
}
