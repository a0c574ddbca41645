package com.yunos.magicsquare.utility;

import android.util.Log;

/**
 * Log of the Ali TV views; the tag is a text or a class, whose simple name is used.
 */
public class AliLogUtil {

    public static void d(Object tag, String msg) {
        Log.d(tag(tag), msg);
    }

    public static void e(Object tag, String msg) {
        Log.e(tag(tag), msg);
    }

    private static String tag(Object tag) {
        return tag instanceof Class ? ((Class<?>) tag).getSimpleName() : String.valueOf(tag);
    }
}
