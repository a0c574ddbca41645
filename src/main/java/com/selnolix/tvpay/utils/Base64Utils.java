package com.selnolix.tvpay.utils;

import android.util.Base64;

public class Base64Utils {

    public static byte[] decode(String base64) {
        // DEFAULT accepts input that contains line breaks; malformed input throws
        // IllegalArgumentException.
        return Base64.decode(base64, Base64.DEFAULT);
    }

    /** Encodes on one line, without line breaks. */
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
