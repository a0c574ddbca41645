package com.ixvevio.pay.net;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * Signs pay-server parameters: the pairs sorted by key and joined as "k=v&k=v", followed by the
 * sign key, give a lowercase hex MD5 that is sent as "sign". The result is the URL-encoded query
 * in the same order, ending with the sign.
 */
final class SignUtils {

    private SignUtils() {
    }

    static String sign(Map<String, String> params, String signKey) {
        // Sorting fixes the order on both sides. A null key throws NullPointerException here,
        // outside the try.
        TreeMap<String, String> sorted = new TreeMap<String, String>(params);
        StringBuilder plain = new StringBuilder();
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : sorted.entrySet()) {
                // A null value is signed and sent as an empty string, the same as "".
                String value = e.getValue() == null ? "" : e.getValue();
                // The plain text is not URL-encoded; only the query is.
                plain.append(e.getKey()).append('=').append(value).append('&');
                query.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8")).append('&');
            }
            // Drops the trailing '&'. With no params, plain is empty and only the sign key is
            // hashed.
            plain.setLength(Math.max(0, plain.length() - 1));
            // No separator before the key. For example, {b=2, a=1} with key k hashes "a=1&b=2k".
            plain.append(signKey);
            byte[] digest = MessageDigest.getInstance("MD5").digest(plain.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The & 0xff and %02x keep each byte at two digits, so the sign is always 32
                // characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return query.append("sign=").append(hex).toString();
        } catch (Exception e) {
            // Any checked failure, such as a missing MD5 or charset, is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
