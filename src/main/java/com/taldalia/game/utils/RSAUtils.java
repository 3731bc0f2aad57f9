/*
 * Performs single-call RSA encryption and piecewise RSA decryption with PKCS#1 padding on Base64
 * text, parsing private keys as PKCS#8 and public keys as X.509 through Base64Utils. The two
 * decrypt methods read the decoded bytes in 512-byte pieces, decrypt each piece on its own and
 * decode the joined plaintext with a charset the caller supplies. Decryption lets exceptions reach
 * the caller, while encryption swallows them and returns null.
 */
package com.taldalia.game.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {

	private static String RSA = "RSA";// 非对称加密密钥算法

	private static String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";// 加密填充方式



	public static String decrypt(String dataStr, String privateKeyStr, String charset) throws Exception {
		PrivateKey privateKey = getPrivateKey(privateKeyStr);

		Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
		// 设置为解密模式
		cipher.init(2, privateKey);
		byte[] data = Base64Utils.decode(dataStr);
		InputStream fis = new ByteArrayInputStream(data);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[512];
		int readLen = 0;
		// Each read of up to 512 bytes becomes one doFinal call. A shorter final read is copied to
		// its exact length so bytes left in the buffer from an earlier read are not decrypted.
		// Example: 1100 bytes give pieces of 512, 512 and 76.
		while ((readLen = fis.read(buffer)) != -1) {
			byte[] bytes = 512 == readLen ? buffer : copyOf(buffer, readLen);
			bos.write(cipher.doFinal(bytes));
		}
		return new String(bos.toByteArray(), charset);
	}

	public static String decryptPublic(String dataStr, String encodePublicKey, String charset) throws Exception {
		PublicKey publicKey = getPublicKeyFromX509(encodePublicKey);

		Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
		// 设置为公钥解密模式
		cipher.init(2, publicKey);
		byte[] data = Base64Utils.decode(dataStr);
		InputStream fis = new ByteArrayInputStream(data);
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buffer = new byte[512];
		int readLen = 0;
		while ((readLen = fis.read(buffer)) != -1) {
			byte[] bytes = 512 == readLen ? buffer : copyOf(buffer, readLen);
			bos.write(cipher.doFinal(bytes));
		}
		return new String(bos.toByteArray(), charset);
	}

	public static String encryptByPublic(String dataStr, String publicKeyStr) {
		String encryptData = null;
		try {
			PublicKey publicKey = getPublicKeyFromX509(publicKeyStr);
			Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
			// 1 is Cipher.ENCRYPT_MODE. The whole UTF-8 input goes through a single doFinal call
			// without chunking, and any failure leaves encryptData null.
			cipher.init(1, publicKey);
			byte[] bytes = cipher.doFinal(dataStr.getBytes("UTF-8"));

			encryptData = new String(Base64Utils.encode(bytes));
		} catch (Exception localException) {
		}
		return encryptData;
	}

	/**
	 * Copies the first length bytes of buffer into a new array; length must not exceed
	 * buffer.length.
	 */
	private static byte[] copyOf(byte[] buffer, int length) {
		byte[] b = new byte[length];
		for (int i = 0; i < length; ++i) {
			b[i] = buffer[i];
		}
		return b;
	}

	/**
	 * 获取解密所需的私钥
	 * 
	 * @param encodePrivateKey
	 *            Base64 编码的 RSA 私钥字符串
	 * @return PrivateKey 对象
	 */
	public static PrivateKey getPrivateKey(String encodePrivateKey) throws Exception {
		byte[] keyBytes = Base64Utils.decode(encodePrivateKey);
		PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(RSA);
		return keyFactory.generatePrivate(keySpec);
	}

	// java 转X.509
	private static PublicKey getPublicKeyFromX509(String encodePublicKey)
			throws NoSuchAlgorithmException, Exception {
		byte[] keyBytes = Base64Utils.decode(encodePublicKey);
		X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
		KeyFactory keyFactory = KeyFactory.getInstance(RSA);
		return keyFactory.generatePublic(keySpec);
	}

}
