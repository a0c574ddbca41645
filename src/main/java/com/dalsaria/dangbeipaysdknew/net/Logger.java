package com.dalsaria.dangbeipaysdknew.net;

import android.util.Log;

/**
 * Debug log of the pay SDK's network and cipher helpers.
 */
public final class Logger {

    private static final String TAG = "DalsariaPay";

    private Logger() {
    }

    public static void log(String msg) {
        // Debug level, under TAG.
        Log.d(TAG, msg);
    }
}
