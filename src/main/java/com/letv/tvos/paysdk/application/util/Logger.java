/*
 * Static wrappers over android.util.Log that compare the LEVLE threshold with Log's priority
 * constants before each d, i, v and e call. The w variants skip that check and always log.
 */
package com.letv.tvos.paysdk.application.util;

import android.util.Log;

public final class Logger {

    /**
     * Minimum priority that gets logged. At 1 it is below Log.VERBOSE (2), so every gated call
     * passes. Setting it to Log.ERROR (6) would mute d, i and v but keep e.
     */
    public static final int LEVLE = 1;

    public static void d(String TAG, String msg) {
        if (LEVLE <= Log.DEBUG)
            Log.d(TAG, msg);
    }

    public static void d(String TAG, String msg, Throwable t) {
        if (LEVLE <= Log.DEBUG)
            Log.d(TAG, msg, t);
    }

    public static void i(String TAG, String msg) {
        if (LEVLE <= Log.INFO)
            Log.d(TAG, msg);
    }

    public static void i(String TAG, String msg, Throwable t) {
        if (LEVLE <= Log.INFO)
            Log.d(TAG, msg, t);
    }

    public static void v(String TAG, String msg) {
        if (LEVLE <= Log.VERBOSE)
            Log.v(TAG, msg);
    }

    public static void v(String TAG, String msg, Throwable t) {
        if (LEVLE <= Log.VERBOSE)
            Log.v(TAG, msg, t);
    }

    public static void e(String TAG, String msg) {
        if (LEVLE <= Log.ERROR)
            Log.e(TAG, msg);
    }

    /**
     * Uses the throwable's own message as the log text, so t must not be null.
     */
    public static void e(String TAG, Throwable t) {
        if (LEVLE <= Log.ERROR)
            Log.e(TAG, t.getMessage(), t);
    }

    public static void e(String TAG, String msg, Throwable t) {
        if (LEVLE <= Log.ERROR)
            Log.e(TAG, msg, t);
    }

    public static void w(String TAG, String msg) {
        Log.w(TAG, msg);
    }

    public static void w(String TAG, String msg, Throwable t) {
        Log.w(TAG, msg, t);
    }

    public static void w(String TAG, Throwable t) {
        Log.w(TAG, t.getMessage(), t);
    }
}
