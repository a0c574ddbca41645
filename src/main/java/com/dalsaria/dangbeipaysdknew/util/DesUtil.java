/*
 * Encrypts and decrypts data with DES in CBC mode with PKCS5 padding, carrying the ciphertext as
 * Base64 text through Base64Coder. encryptToBase64 and decryptBytes take the key as a string,
 * while encrypt and decrypt are wrappers that supply the key and handle the Base64 step. Failures
 * are logged and reported as "" or null rather than thrown.
 */
package com.dalsaria.dangbeipaysdknew.util;

import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import com.dalsaria.dangbeipaysdknew.net.Logger;

public class DesUtil {
    /**
     * 加密
     * @param src 数据源
     */
	public static String encrypt(String src) {
		String key = "";
		return encryptToBase64( key, src.getBytes());
	}

	/**
	 * 解密
	 * @param src 数据源
	 */
	public static byte[] decryptBytes(String keyStr, byte[] src){
		SecretKey key = null;
		try {
			SecureRandom sr = new SecureRandom();
			// DESKeySpec uses the first 8 bytes of the key string in the platform default charset.
			// It throws InvalidKeyException if fewer than 8 are present, which ends in the catch
			// below.
			DESKeySpec dks = new DESKeySpec(keyStr.getBytes());
			SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
			key = keyFactory.generateSecret(dks);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
	        IvParameterSpec iv = new IvParameterSpec("".getBytes());
			cipher.init(Cipher.DECRYPT_MODE, key,iv);
			// Returns null on any failure, such as a wrong key or ciphertext whose length is not a
			// multiple of the 8-byte block.
			return cipher.doFinal(src);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.log("decode Exception : "+e.toString());
			return null;
		}
	}

	public static String encryptToBase64(String keyStr, byte[] src) {
        SecretKey key = null;
        try {
        	DESKeySpec dks = new DESKeySpec(keyStr.getBytes());
        	SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            key = keyFactory.generateSecret(dks);
            
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            IvParameterSpec iv = new IvParameterSpec("".getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            byte[] encrypt = cipher.doFinal(src);
            // PKCS5 padding always adds 1 to 8 bytes, so 5 input bytes give 8 bytes of ciphertext
            // and 12 Base64 characters, while 8 input bytes give 16 bytes and 24 characters.
            return Base64Coder.encode(encrypt);
        } catch (Exception e) {
        	e.printStackTrace();
			Logger.log("encode Exception : "+e.toString());
            return "";
        }
    }
	
    public static String decrypt(String src) {
		byte[] result;
		String  res="";
		try {
			String key = "";
			if(System.getProperty("os.name") != null && 
					(System.getProperty("os.name").equalsIgnoreCase("sunos") || System.getProperty("os.name").equalsIgnoreCase("linux"))){
				result = decryptBytes(key, Base64Coder.decode(src));
			} else {
				result = decryptBytes(key, Base64Coder.decode(src));
			}
			// A null result from decryptBytes makes this constructor throw; the catch then leaves
			// res as "", so callers see "" for any decode or decrypt failure.
			res = new String(result);
		} catch (Exception ioe) {
		}
		return res;
	}
    
}
