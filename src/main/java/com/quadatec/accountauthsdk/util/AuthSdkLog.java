package com.quadatec.accountauthsdk.util;

import android.content.Context;
import android.util.Log;

/**
 * The account SDK's log. init keeps the application context, through which SdkLogger reads the
 * host app's settings.
 */
public final class AuthSdkLog {

    private static final String TAG = "AccountAuthSdk";

    /**
     * Package-private for SdkLogger; holding the application context keeps no activity alive.
     */
    static Context context;

    public static void init(Context context) {
        // A null argument leaves any earlier context in place.
        if (context != null) {
            AuthSdkLog.context = context.getApplicationContext();
        }
    }

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void logWithTag(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
