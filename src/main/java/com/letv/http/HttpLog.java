/*
 * Writes HTTP log messages to Android's Log under the "AppHttp" tag, does nothing unless
 * HttpConfig.debug is set, and logs null messages as the text "null".
 */
package com.letv.http;

import android.util.Log;

import com.letv.coresdk.http.HttpConfig;

public final class HttpLog {

    /**
     * Picks which Log priority debug() uses.
     */
    private static int level = android.util.Log.DEBUG;

    public static void debug(String msg) {
        if (!HttpConfig.debug) return;
        if (msg == null) msg = "null";
        // Each Log constant maps to its matching method; any other level value logs nothing.
        switch (level) {
        case Log.DEBUG:
            Log.d("AppHttp", msg);
            break;
        case Log.VERBOSE:
            Log.v("AppHttp", msg);
            break;
        case Log.INFO:
            Log.i("AppHttp", msg);
            break;
        case Log.WARN:
            Log.w("AppHttp", msg);
            break;
        case Log.ERROR:
            Log.e("AppHttp", msg);
            break;
        }
    }

    public static void error(String msg) {
        if (!HttpConfig.debug) return;
        if (msg == null) msg = "null";
        Log.e("AppHttp", msg);
    }
}
