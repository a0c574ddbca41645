/*
 * MD5 digest of the UTF-8 bytes of the text, as lower-case hex. It gives the same output as
 * SignatureUtils.sign.
 */
package com.obrilor.sdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 of the UTF-8 text, as lower-case hex.
 */
public class HashUtil {

    public static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // The mask makes the byte unsigned, so -1 prints as "ff" and 10 as "0a".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a null text, is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
