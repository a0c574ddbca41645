/*
 * Wraps JCA RSA operations on Base64 key strings: signing and verifying with MD5withRSA, and
 * encrypting or decrypting with either key. Public keys are parsed as X.509 and private keys as
 * PKCS#8, after Base64Utils.decode. The four cipher methods split their input into chunks so data
 * longer than one RSA block can be handled. Plaintext goes in 117-byte pieces and ciphertext in
 * 128-byte pieces, and each piece's output is appended in order.
 */
package com.selnolix.tvpay.utils;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class RSAUtils {

	public static final String KEY_ALGORITHM = "RSA";

	private static final String PUBLIC_KEY = "RSAPublicKey";
	private static final String PRIVATE_KEY = "RSAPrivateKey";
	/**
	 * 128 is the block size of a 1024-bit key, and 117 is 128 minus the 11 bytes of PKCS#1 v1.5
	 * padding overhead, so these limits match 1024-bit keys with that padding.
	 */
	private static final int MAX_ENCRYPT_BLOCK = 117;
	private static final int MAX_DECRYPT_BLOCK = 128;
	/**
	 * A signature made by sign can only be checked by verify using this same algorithm name.
	 */
	public static final String SIGNATURE_ALGORITHM = "MD5withRSA";

	/**
	 * 用私钥对信息生成数字签名
	 * 
	 * @param data
	 *            要签名的数据
	 * @param privateKey
	 *            私钥("base64"编码)
	 * @return 签名("base64"编码)
	 * @throws Exception
	 */
	public static String sign(byte[] data, String privateKey) throws Exception {

		// 转换私钥材料
		final byte[] keyBytes = ((Base64Utils.decode(privateKey)));
		final PKCS8EncodedKeySpec pkcs8 = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		PrivateKey keyPrivate = keyFactory.generatePrivate(pkcs8);

		// 初始化Signature
		Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
		signature.initSign(keyPrivate);
		signature.update(data); // 更新

		// The raw signature bytes are returned Base64-encoded with Base64Utils, the same form that
		// verify decodes.
		final byte[] signedData = signature.sign();
		return Base64Utils.encode(signedData);
	}

	/**
	 * 校验数字签名
	 * 
	 * @param data
	 *            被签名的数据
	 * @param publicKeyStr
	 *            公钥
	 * @param sign
	 *            数字签名
	 * @throws Exception
	 * 
	 */
	public static boolean verify(byte[] data, String publicKeyStr, String sign) throws Exception {
		// 转换公钥材料
		final byte[] keyBytes = ((Base64Utils.decode(publicKeyStr)));
		final X509EncodedKeySpec pkcs8 = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		PublicKey keyPrivate = keyFactory.generatePublic(pkcs8);

		// 验证
		Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
		signature.initVerify(keyPrivate);
		signature.update(data);
		// A mismatched signature returns false, while key text that cannot be decoded or parsed
		// throws while the key is being built.
		return signature.verify((Base64Utils.decode(sign)));
	}

	/**
	 * 使用公钥解密
	 * 
	 * @param encryptedData
	 *            已经加密的数据
	 * @param publicKeyStr
	 *            公钥("base64"编码)
	 * @throws Exception
	 */
	public static byte[] decryptByPublicKey(byte[] encryptedData, String publicKeyStr) throws Exception {
		// 对公钥解码
		byte[] publicKeyBytes = Base64Utils.decode(publicKeyStr);

		// 取得公钥
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		Key publicKey = keyFactory.generatePublic(x509KeySpec);

		// 对数据解密
		Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
		cipher.init(Cipher.DECRYPT_MODE, publicKey);

		// With empty input the loop never runs and an empty array is returned.
		int inputLen = encryptedData.length;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int offSet = 0;
		byte[] cache;
		int i = 0;
		// 对数据分段解密
		while (inputLen - offSet > 0) {
			if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
				cache = cipher.doFinal(encryptedData, offSet, MAX_DECRYPT_BLOCK);
			} else {
				cache = cipher.doFinal(encryptedData, offSet, inputLen - offSet);
			}
			out.write(cache, 0, cache.length);
			i++;
			// The offset is recomputed from the chunk count, which equals a running sum because
			// every chunk except the last is exactly MAX_DECRYPT_BLOCK long.
			offSet = i * MAX_DECRYPT_BLOCK;
		}
		byte[] decryptedData = out.toByteArray();
		out.close();
		return decryptedData;
	}

	/**
	 * 使用私钥解密
	 * 
	 * @param encryptedData
	 *            已经加密的数据
	 * @param privateKeyStr
	 *            私钥 ("base64"编码)
	 * @throws Exception
	 */
	public static byte[] decryptByPrivateKey(byte[] encryptedData, String privateKeyStr) throws Exception {

		// 对私钥解码
		byte[] privateKeyBytes = Base64Utils.decode(privateKeyStr);
		// The private key text is parsed as PKCS#8, and the chunked decryption below is the same
		// as in decryptByPublicKey.
		PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		Key privateKey = keyFactory.generatePrivate(pkcs8KeySpec);

		// 对数据解密
		Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
		cipher.init(Cipher.DECRYPT_MODE, privateKey);

		int inputLen = encryptedData.length;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int offSet = 0;
		byte[] cache;
		int i = 0;
		// 对数据分段解密
		while (inputLen - offSet > 0) {
			if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
				cache = cipher.doFinal(encryptedData, offSet, MAX_DECRYPT_BLOCK);
			} else {
				cache = cipher.doFinal(encryptedData, offSet, inputLen - offSet);
			}
			out.write(cache, 0, cache.length);
			i++;
			offSet = i * MAX_DECRYPT_BLOCK;
		}
		byte[] decryptedData = out.toByteArray();
		out.close();
		return decryptedData;
	}

	/**
	 * 使用公钥加密
	 * 
	 * @param data
	 *            源数据
	 * @param publicKeyStr
	 *            公钥("base64"编码)
	 * @throws Exception
	 */
	public static byte[] encryptByPublicKey(byte[] data, String publicKeyStr) throws Exception {

		// 对公钥解码
		byte[] publicKeyBytes = Base64Utils.decode(publicKeyStr);

		// 取得公钥
		X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(publicKeyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		Key publicKey = keyFactory.generatePublic(x509KeySpec);

		// 对数据加密
		Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
		cipher.init(Cipher.ENCRYPT_MODE, publicKey);

		int inputLen = data.length;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int offSet = 0;
		byte[] cache;
		int i = 0;
		// 对数据分段加密
		while (inputLen - offSet > 0) {
			if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
				cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
			} else {
				cache = cipher.doFinal(data, offSet, inputLen - offSet);
			}
			out.write(cache, 0, cache.length);
			i++;
			offSet = i * MAX_ENCRYPT_BLOCK;
		}
		byte[] encryptedData = out.toByteArray();
		out.close();
		return encryptedData;
	}

	/**
	 * 使用私钥加密
	 * 
	 * @param data
	 *            源数据
	 * @param privateKeyStr
	 *            私钥("base64"编码)
	 * @throws Exception
	 */
	public static byte[] encryptByPrivateKey(byte[] data, String privateKeyStr) throws Exception {
		// 得到私钥
		byte[] privateKeyBytes = Base64Utils.decode(privateKeyStr);
		PKCS8EncodedKeySpec pkcs8KeySpec = new PKCS8EncodedKeySpec(privateKeyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
		PrivateKey privateKey = keyFactory.generatePrivate(pkcs8KeySpec);

		// 对数据加密
		Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
		// Encrypting with the private key gives output meant for decryptByPublicKey, just as
		// encryptByPublicKey pairs with decryptByPrivateKey.
		cipher.init(Cipher.ENCRYPT_MODE, privateKey);

		int inputLen = data.length;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int offSet = 0;
		byte[] cache;
		int i = 0;
		// 对数据分段加密
		while (inputLen - offSet > 0) {
			if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
				cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
			} else {
				cache = cipher.doFinal(data, offSet, inputLen - offSet);
			}
			out.write(cache, 0, cache.length);
			i++;
			offSet = i * MAX_ENCRYPT_BLOCK;
		}
		byte[] encryptedData = out.toByteArray();
		out.close();
		return encryptedData;
	}

}
