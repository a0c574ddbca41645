/*
 * Encrypts and decrypts text with AES in two ways. encrypt and decrypt run a Java cipher keyed by
 * the raw bytes of a string, with TextCodec turning ciphertext into text and back. myEncrypt and
 * myDecrypt are native methods bound from the AESNative library when the class initializes.
 * ApiResponse uses myEncrypt to seal signed queries.
 */
package com.pelraren.pay;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import com.pelraren.pay.common.codec.TextCodec;

public class AesUtils {

    /**
     * One fixed transformation, so text from encrypt only decrypts here with the same key.
     */
    private static final String AESTYPE = "AES/ECB/PKCS5Padding";


    /**
     * 解密
     */
    public static String decrypt(String sKey, String sSrc) {
        byte[] data = null;
        try {
            Key key = generateKey(sKey);
            Cipher cipher = Cipher.getInstance(AESTYPE);
            cipher.init(Cipher.DECRYPT_MODE, key);
            // Input is TextCodec text, so it is decoded back to raw cipher bytes before doFinal.
            data = TextCodec.decode(sSrc);
            data = cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            data = null;
        }
        // Plain bytes are read with the platform default charset and trimmed of surrounding
        // whitespace.
        return (new String(data)).trim();

    }

    /**
     * 加密
     */
    public static String encrypt(String sKey, String sSrc) {
        byte[] data = null;
        try {
            Key key = generateKey(sKey);
            Cipher cipher = Cipher.getInstance(AESTYPE);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // Uses the platform default charset, the same one decrypt reads with.
            data = cipher.doFinal(sSrc.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String(TextCodec.encode(data));
    }

    private static Key generateKey(String key) {
        try {
            // AES takes only 16, 24 or 32 key bytes; other lengths pass here and fail in
            // cipher.init.
            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
            return keySpec;
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public static native String myEncrypt(String source);
    public static native String myDecrypt(String source);

    static {
        // Runs once at class init; if the library cannot load, the class fails to initialize and
        // no method here can be called.
        System.loadLibrary("AESNative");
    }
}
