package com.letv.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One preferences file for the whole SDK. createInstance must run first; until then every read
 * and write fails on the missing store.
 */
public final class SharedPreferencesManager {

    private static SharedPreferences preferences;

    public static void createInstance(Context context, String name) {
        // Holding the application context means the static store does not keep the caller's
        // activity alive.
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, and a read right after already sees the new
        // value.
        preferences.edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
