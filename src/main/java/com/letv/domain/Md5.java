/*
 * Returns the lowercase hexadecimal MD5 digest of a string's UTF-8 bytes, 32 characters long. If
 * UTF-8 encoding is reported unsupported, the error is printed and an empty string is returned.
 */
package com.letv.domain;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5 {

    public static String md5(final String s) {
        String hexString = "";
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.reset();
            digest.update(s.getBytes("utf-8"));
            final byte[] array = digest.digest();
            final StringBuilder sb = new StringBuilder();
            for (int length = array.length, i = 0; i < length; ++i) {
                final byte b = array[i];
                int n = b;
                // Maps the signed byte into 0..255, e.g. -1 becomes 255, written as ff.
                if (b < 0) {
                    n = b + 256;
                }
                // Pads values below 16 so every byte yields two hex digits, e.g. 10 becomes 0a.
                if (n < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(n));
            }
            hexString = sb.toString();
        }
        catch (NoSuchAlgorithmException ex) {
            throw new RuntimeException(ex);
        }
        catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        return hexString;
    }
}
