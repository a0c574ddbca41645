/*
 * Decrypts a Base64 string with AES in CBC mode with PKCS5 padding and returns the plaintext
 * decoded as UTF-8. The key string is fitted to a 16-byte AES-128 key and a fixed 16-byte IV is
 * used, so the sender must derive the key and choose the IV in exactly the same way.
 */
package com.pridelix.appspeed.core.util;

import android.annotation.SuppressLint;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    @SuppressLint("NewApi")
    public static String decrypt(String encoded, String key) throws UnsupportedEncodingException, GeneralSecurityException {
        // The key's UTF-8 bytes are cut to 16 or padded on the right with zero bytes. For example,
        // a 10-byte key gets 6 trailing zeros and a 20-byte key loses its last 4 bytes.
        byte[] data = new byte[16];
        byte[] keys = key.getBytes("UTF-8");
        for (int i = 0; i < 16; i++) {
            if (i < keys.length) {
                data[i] = keys[i];
            } else {
                data[i] = 0;
            }
        }
        SecretKeySpec secret = new SecretKeySpec(data, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        String iv = "12345678abcdefgh";
        IvParameterSpec ivParams = new IvParameterSpec(iv.getBytes("UTF-8"));
        cipher.init(Cipher.DECRYPT_MODE, secret, ivParams);
        // Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException, which
        // is not among the declared exceptions.
        byte[] bytes = Base64.decode(encoded, Base64.NO_WRAP);
        // A wrong key or corrupted ciphertext normally fails here with a padding error, which is a
        // GeneralSecurityException.
        byte[] decrypted = cipher.doFinal(bytes);
        return new String(decrypted, Charset.forName("UTF-8"));
    }
}
