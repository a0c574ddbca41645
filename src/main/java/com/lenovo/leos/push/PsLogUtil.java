package com.lenovo.leos.push;

import android.content.Context;
import android.util.Log;

/**
 * Log of the push content calls.
 */
public class PsLogUtil {

    public static void appendMessage(Context context, String tag, String message) {
        // Context is not used. Every message goes to logcat at info level, with no switch.
        Log.i(tag, message);
    }
}
