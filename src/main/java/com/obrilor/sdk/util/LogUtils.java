/*
 * Logs the message and data joined by a comma at info level.
 */
package com.obrilor.sdk.util;

import android.util.Log;

public class LogUtils {

    public static void logInfo(String tag, String logInfo, String data) {
        logInfo = logInfo + ", " + data;
        Log.i(tag, logInfo);
    }
}
