/*
 * Static signing helper. The charset argument decides how the joined text becomes bytes before
 * hashing, so the signer and the server must use the same one.
 */
package com.selnolix.tvpay.utils;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名：非空参数按键名排序拼成 k=v&amp;k=v，末尾加 &amp;key=密钥，取 MD5 大写十六进制
 */
public class Signature {

    public static String doSign(Map<String, String> params, String key, String charset) {
        StringBuilder sb = new StringBuilder();
        // Copying into a TreeMap makes the result independent of the caller's map order;
        // TextUtils.isEmpty drops null and empty values.
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if (!TextUtils.isEmpty(e.getValue())) {
                sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        // E.g. {b=2, a=1, c=""} with key K hashes the text "a=1&b=2&key=K".
        sb.append("key=").append(key);
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(charset));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // An unknown charset or missing MD5 becomes an unchecked exception, so callers need no
            // try block.
            throw new IllegalStateException(e);
        }
    }
}
