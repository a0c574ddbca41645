/*
 * Turns strings into AES cipher text shown as uppercase hex and back, using the key string's own
 * bytes as the AES key and a fixed default key string when none is given. encrypt encodes the text
 * as UTF-8, encrypts it and hex-encodes the bytes; decrypt reverses those steps through hexToBytes
 * and decryptBytes. Empty input and caught cipher exceptions end in an empty string, so callers
 * can't tell a failure from empty content.
 */
package com.obrilor.sdk.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesUtils {

    public static String encrypt(String content, String key) {
        if(TextUtils.isEmpty(content)) {
            Log.i("AES", "encode, " + "content: " + content);
            return "";
        }

        // The key bytes are the AES key as they stand, so the key must encode to 16, 24 or 32
        // bytes; any other length makes cipher init throw InvalidKeyException, which encryptBytes
        // catches, giving null and so an empty result here.
        final byte[] encrypted = encryptBytes(content, TextUtils.isEmpty(key) ? "AES_KEY_16_CHARS" : key);
        if(encrypted != null) {
            return bytesToHex(encrypted);
        } else {
            return "";
        }
    }


    /**
     * Each byte becomes two uppercase hex digits, high nibble first; masking with 0xFF stops
     * negative bytes sign-extending, so byte -1 gives "FF" and byte 10 gives "a", padded to "0A".
     */
    public static String bytesToHex(byte[] data) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            String hex = Integer.toHexString(data[i] & 0xFF);
            if (hex.length() == 1) {
                hex = '0' + hex;
            }
            stringBuffer.append(hex.toUpperCase());
        }
        return stringBuffer.toString();
    }

    /**
     * Reads two hex digits per output byte, the first as the high nibble: "0A1F" gives 0x0A, 0x1F.
     * A non-hex character makes Integer.parseInt throw NumberFormatException, which decrypt does
     * not catch.
     */
    public static byte[] hexToBytes(String input) {
        if(input.length() < 1) return null;
        byte[] output = new byte[input.length()/2];
        for(int i = 0; i < input.length()/2; i++) {
            output[i] = (byte)(Integer.parseInt(input.substring(i*2, i*2+1), 16)*16 + Integer.parseInt(input.substring(i*2+1, i*2+2), 16));
        }
        return output;
    }

    /**
     * Returns null on a caught cipher error, such as a wrong key or input that isn't a whole
     * number of 16-byte blocks.
     */
    private static byte[] decryptBytes(byte[] data, String key) {
        try {
            byte[] keyBytes = getKeyBytes(key);
            Key secretKey = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            return cipher.doFinal(data);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String decrypt(String content, String key) {
        if(TextUtils.isEmpty(content)) {
            Log.i("AES", "decode, " + "content: " + content);
            return "";
        }

        if(TextUtils.isEmpty(key)) {
            key = "AES_KEY_16_CHARS";
        }

        byte[] src = hexToBytes(content);
        if(src == null) return "";

        byte[] decrypted = decryptBytes(src, key);
        return (decrypted != null ? new String(decrypted) : "");
    }


    /**
     * Uses the string's bytes in the platform default charset as the key, with no hashing or
     * padding to a fixed length.
     */
    private static byte[] getKeyBytes(String salt) {
        byte[] saltBytes;
        if(salt != null)
            saltBytes = salt.getBytes();
        else
            saltBytes = new byte[24];

        return saltBytes;
    }

    private static byte[] encryptBytes(String content, String salt) {
        try {
            byte[] keyBytes = getKeyBytes(salt);
            Key secretKey = new SecretKeySpec(keyBytes, "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            byte[] src = content.getBytes("utf-8");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return cipher.doFinal(src);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        }

        return null;
    }
}
