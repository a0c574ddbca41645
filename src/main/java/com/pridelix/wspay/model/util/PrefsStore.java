/*
 * Static string get and put on one private preferences file, plus the key names the SDK uses in
 * it.
 */
package com.pridelix.wspay.model.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK 的本地存储（SharedPreferences "wspay_sdk"）
 */
public class PrefsStore {
    public static final String WS_ID_KEY = "ws_id";
    public static final String LOGIN_TOKEN_KEY = "login_token";
    public static final String USER_INFO_KEY = "user_info";
    public static final String CONFIG_KEY = "vms_config";
    public static final String CONFIG_TIME_KEY = "vms_config_time";

    private static SharedPreferences prefs(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app's user id.
        return context.getSharedPreferences("wspay_sdk", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /** A null value removes the key. */
    public static void putString(Context context, String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // crash just after may lose the write.
        prefs(context).edit().putString(key, value).apply();
    }
}
