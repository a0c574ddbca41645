/*
 * Static helper with no instances. It hashes the query with MD5 and writes each of the 16 digest
 * bytes as two lower-case hex digits.
 */
package com.pelraren.pay.common;

import java.security.MessageDigest;

/**
 * Signs a request query: the lowercase hex MD5 of its UTF-8 bytes.
 */
public final class SignatureUtils {

    private SignatureUtils() {
    }

    public static String sign(String query) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(query.getBytes("UTF-8"));
            // 16 digest bytes need exactly 32 characters.
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking with 0xff treats the byte as unsigned, so 0x0f prints as "0f" and -1 as
                // "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
