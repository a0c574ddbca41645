package com.sven.auth;

import android.util.Base64;

/**
 * Stand-in for the Weibo sign-in SDK's key encoder (a sign-in service, not in the tree): the app
 * key as URL-safe Base64 of its UTF-8 bytes, as sent to the Lenovo user server.
 */
public class KeyEncoder {

    public static String encode(String key) {
        try {
            return Base64.encodeToString(key.getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
