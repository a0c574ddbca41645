/*
 * Thin wrappers over android.util.Log: d and i use one fixed tag, while e takes the caller's tag.
 */
package com.selnolix.tvpay.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "KKPay";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
