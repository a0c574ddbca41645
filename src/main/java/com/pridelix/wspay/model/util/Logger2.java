/*
 * Forwards a tag and message to Android's log at verbose, debug, info or error level.
 */
package com.pridelix.wspay.model.util;

import android.util.Log;

/**
 * SDK 日志
 */
public class Logger2 {

    public static void log(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.v(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
