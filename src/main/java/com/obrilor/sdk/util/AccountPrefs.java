/*
 * Stores and reads strings in one private SharedPreferences file shared by every key; the public
 * key fields name entries callers keep there.
 */
package com.obrilor.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AccountPrefs {
    public static String versionKey = "funsdk_ver";
    public static String accountsKey = "funsdk_accounts";
    public static String accountDefKey = "funsdk_account_def";
    /**
     * Returns value when the key was never written.
     */
    public static String getString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("account_sdk", Context.MODE_PRIVATE);
        return sp.getString(key, value);
    }

    public static void putString(Context context, String key, String info) {
        SharedPreferences sPref = context.getSharedPreferences("account_sdk", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(key, info);
        // apply() writes to disk in the background, yet a later getString in this process already
        // sees the new value.
        ed.apply();
    }
}
