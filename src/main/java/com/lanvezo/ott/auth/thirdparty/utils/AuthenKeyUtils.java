/*
 * Builds encrypted authenticator strings and offers related digest, cipher and encoding helpers.
 * Each create method joins a random number, identifiers and a 14-digit local timestamp with "$"
 * and ends with a fixed literal. It then encrypts the result with Triple DES (ECB mode, PKCS5
 * padding) through crypt and returns the ciphertext as lowercase hex. A failure inside crypt comes
 * back as a null authenticator rather than an exception. The only shared state is one SecureRandom
 * used for the random field.
 */
package com.lanvezo.ott.auth.thirdparty.utils;

import android.util.Base64;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.DESedeKeySpec;

public class AuthenKeyUtils {

	private static final String TAG = "AuthenUtils";

	/**
	 * Shared by all three create methods to draw the leading random number of each authenticator
	 * source.
	 */
	private static final SecureRandom RANDOM = new SecureRandom();

	/**
	 * Doubles as the JCE algorithm name and as the value crypt and decrypt compare mode against to
	 * pick a 24-byte Triple DES key spec over an 8-byte DES one.
	 */
	public static final String DES3 = "DESede";

	/** 加密算法名后面拼接的模式和填充，例如 DESede/ECB/PKCS5Padding */
	private static final String ECB_PKCS5_PADDING = "/ECB/PKCS5Padding";

	/**
	 * Hashes the string's bytes in the platform default charset and returns 40 uppercase hex
	 * characters built by convertToHex.
	 */
	public static String SHA1(String decript) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest digest = MessageDigest.getInstance("SHA-1");
		digest.update(decript.getBytes());
		byte[] messageDigest = digest.digest();
		// Create Hex String
		String sha1 = convertToHex(messageDigest);
		return sha1;
	}

	/**
	 * Renders bytes as lowercase hex, two characters per byte; for example {0x0F, 0xFF, 0x10} with
	 * offset 1 and length 5 gives "ff10".
	 */
	public static String byteArrayToHexString(byte[] b, int offset, int length) {
		String result = "";
		if (b == null || b.length <= 0) {
			return result;
		}

		int arrayLenth = b.length;
		// Stops at whichever comes first, the array end or offset + length, so an offset at or
		// past the end yields "". The offset must not be negative.
		for (int i = offset; i < arrayLenth && i < (offset + length); i++) {
			String hex = String.format("%02x", b[i]);
			result += hex;
		}
		return result;
	}

	/**
	 * Produces uppercase hex, unlike the lowercase output of byteArrayToHexString, and returns ""
	 * for null input.
	 */
	private static String convertToHex(byte[] data) {
		StringBuffer buf = new StringBuffer();
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				// The & 0x0F mask is needed because a negative byte is sign-extended when promoted
				// to int; for 0xA3 the high nibble becomes 10 and is written as 'A'.
				int halfbyte = (data[i] >>> 4) & 0x0F;
				int two_halfs = 0;
				do {
					if ((0 <= halfbyte) && (halfbyte <= 9))
						buf.append((char) ('0' + halfbyte));
					else
						buf.append((char) ('A' + (halfbyte - 10)));
					// The second pass of the do/while handles the low nibble, so 0xA3 ends as
					// "A3"; two_halfs limits the loop to exactly two passes per byte.
					halfbyte = data[i] & 0x0F;
				} while (two_halfs++ < 1);
			}
		}
		return buf.toString();
	}

	/**
	 * 创建Authenticator : 随机数$用户ID$DeviceToken$UserToken$Media ID$时间戳$认证默认串，
	 * 随机数由本地生成；时间戳为client获取的系统时间，格式为YYYYMMDDhhmmss<br>
	 * 
	 * @param secretKey
	 *            加密秘钥
	 * @param userId
	 *            用户ID
	 * @param userToken
	 *            UserToken
	 * @param deviceToken
	 *            设备ID
	 * @param mediaCode
	 *            Media ID
	 * @return string : Authenticator
	 */
	public static String createAuthenticator(String secretKey, String userId, String userToken,
			String deviceToken, String mediaCode) {
		Log.d(TAG, "enter createAuthenticator(***, " + userId + ", ***, ***, "
				+ mediaCode + ").");
		String authenticator = null;
		// 创建随机数
		int randomInt = RANDOM.nextInt(100000000);
		// The value lies in 0..99999999 and has no zero padding, so this field is 1 to 8 digits
		// long.
		String randomNum = String.format("%d", randomInt);

		// 创建时间戳
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		// Uses the device's default time zone and gives 14 digits, for example "20240131235959" at
		// one second before midnight.
		String timestamp = formatter.format(new Date()).toString();

		// I、创建“随机数$用户ID$DeviceToken$UserToken$Media ID$时间戳$认证默认串”
		StringBuilder builder = new StringBuilder();
		// Field order is random, userId, deviceToken, userToken, mediaCode, timestamp, then a
		// fixed literal. A null argument becomes an empty field through safeString, so the
		// separator count stays the same.
		builder.append(randomNum);
		builder.append("$");
		builder.append(Utils.safeString(userId));
		builder.append("$");
		builder.append(Utils.safeString(deviceToken));
		builder.append("$");
		builder.append(Utils.safeString(userToken));
		builder.append("$");
		builder.append(Utils.safeString(mediaCode));
		builder.append("$");
		builder.append(timestamp);
		builder.append("$");
		builder.append("BesTV");
		String authenticatorSource = builder.toString();
		Log.d(TAG, "    authenticator source length : " + authenticatorSource.length());

		// II、对Authenticator源数据字符串用3des算法加密, 并将加密后的数据转换成16进制的格式
		byte[] result = crypt(Utils.safeString(secretKey).getBytes(), authenticatorSource.getBytes(), DES3);

		// III、可返回最终Authenticator数字串
		if (result != null) {
			// PKCS5 padding always adds 1 to 8 bytes, so a 60-byte source encrypts to 64 bytes
			// (128 hex characters) and a 64-byte source encrypts to 72 bytes.
			authenticator = byteArrayToHexString(result, 0, result.length);
		}

		Log.d(TAG, "leave createAuthenticator : return " + authenticator);
		return authenticator;
	}

	/**
	 * 创建更改或忘记密码Authenticator : 随机数$用户ID$UserToken$DeviceToken$Media ID$时间戳$认证默认串，
	 * 时间戳为client获取的系统时间，格式为YYYYMMDDhhmmss<br>
	 * 
	 * @param secretKey
	 *            加密秘钥
	 * @param userId
	 *            用户ID
	 * @param userToken
	 *            UserToken
	 * @param deviceToken
	 *            设备ID
	 * @param mediaCode
	 *            Media ID
	 * @return string : Authenticator
	 */
	public static String createChangePwdAuthenticator(String secretKey, String userId, String userToken,
			String deviceToken, String mediaCode) {
		// Matches createAuthenticator except that userToken comes before deviceToken in the source
		// string.
		Log.d(TAG, "enter createChangePwdAuthenticator(***, " + userId + ", ***, ***, "
				+ mediaCode + ").");
		String authenticator = null;
		// 创建随机数
		int randomInt = RANDOM.nextInt(100000000);
		String randomNum = String.format("%d", randomInt);

		// 创建时间戳
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String timestamp = formatter.format(new Date()).toString();

		// I、创建“随机数$用户ID$UserToken$DeviceToken$Media ID$时间戳$认证默认串”
		StringBuilder builder = new StringBuilder();
		builder.append(randomNum);
		builder.append("$");
		builder.append(Utils.safeString(userId));
		builder.append("$");
		// This swapped order is the only difference from createAuthenticator, so the two outputs
		// differ for the same arguments.
		builder.append(Utils.safeString(userToken));
		builder.append("$");
		builder.append(Utils.safeString(deviceToken));
		builder.append("$");
		builder.append(Utils.safeString(mediaCode));
		builder.append("$");
		builder.append(timestamp);
		builder.append("$");
		builder.append("BesTV");
		String authenticatorSource = builder.toString();
		Log.d(TAG, "    authenticator source length : " + authenticatorSource.length());

		// II、对Authenticator源数据字符串用3des算法加密, 并将加密后的数据转换成16进制的格式
		byte[] result = crypt(Utils.safeString(secretKey).getBytes(), authenticatorSource.getBytes(), DES3);

		// III、可返回最终Authenticator数字串
		if (result != null) {
			authenticator = byteArrayToHexString(result, 0, result.length);
		}

		Log.d(TAG, "leave createChangePwdAuthenticator : return " + authenticator);
		return authenticator;
	}

	/**
	 * 创建Authenticator : 随机数$用户ID$UserToken$DeviceToken$时间戳$认证默认串，
	 * 随机数由本地生成；时间戳为client获取的系统时间，格式为YYYYMMDDhhmmss<br>
	 * 
	 * @param secretKey
	 *            加密秘钥
	 * @param userId
	 *            用户ID
	 * @param userToken
	 *            UserToken
	 * @param deviceToken
	 *            设备ID
	 * @return string : Authenticator
	 */
	public static String createOperAuthenticator(String secretKey, String userId, String userToken,
			String deviceToken) {
		// Builds the same kind of source as createChangePwdAuthenticator but leaves out the media
		// code, so it has one field fewer.
		Log.d(TAG, "enter createOperAuthenticator(***, " + userId + ", ***, ***).");
		String authenticator = null;
		// 创建随机数
		int randomInt = RANDOM.nextInt(100000000);
		String randomNum = String.format("%d", randomInt);

		// 创建时间戳
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		String timestamp = formatter.format(new Date()).toString();

		// I、创建“随机数$用户ID$UserToken$DeviceToken$时间戳$认证默认串”
		StringBuilder builder = new StringBuilder();
		builder.append(randomNum);
		builder.append("$");
		builder.append(Utils.safeString(userId));
		builder.append("$");
		builder.append(Utils.safeString(userToken));
		builder.append("$");
		builder.append(Utils.safeString(deviceToken));
		builder.append("$");
		builder.append(timestamp);
		builder.append("$");
		builder.append("BesTV");
		String authenticatorSource = builder.toString();
		Log.d(TAG, "    authenticator source length : " + authenticatorSource.length());

		// II、对Authenticator源数据字符串用3des算法加密, 并将加密后的数据转换成16进制的格式
		byte[] result = crypt(Utils.safeString(secretKey).getBytes(), authenticatorSource.getBytes(), DES3);

		// III、可返回最终Authenticator数字串
		if (result != null) {
			authenticator = byteArrayToHexString(result, 0, result.length);
		}

		Log.d(TAG, "leave createOperAuthenticator : return " + authenticator);
		return authenticator;
	}

	/**
	 * Any exception is printed and turned into a null return, including a null mode, a short key
	 * or a missing provider. Callers therefore have to check the result for null.
	 */
	public static byte[] crypt(byte[] keybyte, byte[] src, String mode) {
		try {
			// 生成密钥
			SecretKey deskey = null;
			if (mode.equals(DES3)) {
				// DESedeKeySpec reads the first 24 key bytes and throws if fewer are given. A
				// short secret therefore makes the authenticator null.
				DESedeKeySpec spec = new DESedeKeySpec(keybyte);
				SecretKeyFactory keyfactory = SecretKeyFactory.getInstance(mode);
				deskey = keyfactory.generateSecret(spec);
			} else {
				// Any mode other than DES3 takes this branch, which requires at least 8 key bytes
				// and uses only the first 8.
				DESKeySpec spec = new DESKeySpec(keybyte);
				SecretKeyFactory keyfactory = SecretKeyFactory.getInstance(mode);
				deskey = keyfactory.generateSecret(spec);
			}
			// 加密
			Cipher cipher = Cipher.getInstance(mode + ECB_PKCS5_PADDING);
			cipher.init(Cipher.ENCRYPT_MODE, deskey);
			// With PKCS5 padding the output is always a multiple of 8 bytes and longer than src.
			return cipher.doFinal(src);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Mirrors crypt with the same key rules. It returns null when src is not a whole number of
	 * 8-byte blocks or when the padding does not check out under the given key.
	 */
	public static byte[] decrypt(byte[] keybyte, byte[] src, String mode) {
		try {
			// 生成密钥
			SecretKey deskey = null;
			if (mode.equals(DES3)) {
				DESedeKeySpec spec = new DESedeKeySpec(keybyte);
				SecretKeyFactory keyfactory = SecretKeyFactory.getInstance(mode);
				deskey = keyfactory.generateSecret(spec);
			} else {
				DESKeySpec spec = new DESKeySpec(keybyte);
				SecretKeyFactory keyfactory = SecretKeyFactory.getInstance(mode);
				deskey = keyfactory.generateSecret(spec);
			}
			// 解密
			Cipher cipher = Cipher.getInstance(mode + ECB_PKCS5_PADDING);
			cipher.init(Cipher.DECRYPT_MODE, deskey);
			return cipher.doFinal(src);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns null for null or empty input or on an encoding failure.
	 */
	public static String getBase64(String devId) {

		String deviceToken = null;
		try {
			if (!Utils.isEmpty(devId)) {
				String devIdTemp = devId;
				if (devId != null) {
					// Colons are removed before encoding, so "AA:BB" is encoded as "AABB", giving
					// "QUFCQg==".
					devIdTemp = devId.replaceAll(":", "");
				}
				// The DEFAULT flag wraps long output and ends it with a newline.
				deviceToken = Base64.encodeToString(devIdTemp.getBytes("UTF-8"), android.util.Base64.DEFAULT);
				if (!Utils.isEmpty(deviceToken)) {
					// Removing the newlines turns the encoding into one unbroken line.
					deviceToken = deviceToken.replace("\n", "");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceToken;
	}
}
