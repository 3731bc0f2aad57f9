/*
 * Computes HMAC-MD5 in two ways. hmacMD5 uses the JCA Mac and returns the tag as lowercase hex
 * through toHexString. getHmacMd5Bytes builds the same construction from plain MD5 digests with
 * 64-byte pads and returns the raw 16-byte tag, using md5Digest for each hash.
 */
package com.ss.union.game.sdk.common.util;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HMacMD5 {

	private static final char[] HEX_UPPER_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
	private static final char[] HEX_LOWER_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	public static String hmacMD5(byte[] key, byte[] data) throws NoSuchAlgorithmException, InvalidKeyException {

		Mac mac = Mac.getInstance("HmacMD5");

		SecretKeySpec secret = new SecretKeySpec(key, "HmacMD5");

		mac.init(secret);
		mac.update(data);

		return HMacMD5.toHexString(mac.doFinal(), false);
	}

	/**
	 * Each byte becomes two characters, high nibble first. The & 0xf masks the sign extension of
	 * the shift on negative bytes, e.g. (byte)0xF0 >> 4 is -1, and -1 & 0xf is 15, which gives
	 * 'f'. Null or empty input yields "".
	 */
	private static String toHexString(byte[] data, boolean upperCase) {
		char[] HEX_DIGITS = upperCase ? HEX_UPPER_DIGITS : HEX_LOWER_DIGITS;
		if (data == null) {
			return "";
		}
		int len = data.length;
		if (len <= 0) {
			return "";
		}
		char val[] = new char[len << 1];
		for (int i = 0, j = 0; i < len; i++) {
			val[j++] = HEX_DIGITS[(data[i] >> 4) & 0xf];
			val[j++] = HEX_DIGITS[data[i] & 0xf];
		}
		return new String(val);

	}

	private static byte[] md5Digest(byte[] message) throws NoSuchAlgorithmException {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		md5.update(message);
		return md5.digest();
	}

	/**
	 * Throws NullPointerException for a null key or message; an empty message still hashes the
	 * 64-byte inner pad.
	 */
	public static byte[] getHmacMd5Bytes(byte[] bytes_key, byte[] bytes_message) throws NoSuchAlgorithmException {
		byte[] ipad = new byte[64];
		byte[] opad = new byte[64];
		final byte IPAD_ELEMENT = 0x36;
		final byte OPAD_ELEMENT = 0x5C;
		for (int i = 0; i < 64; i++) {
			ipad[i] = IPAD_ELEMENT;
			opad[i] = OPAD_ELEMENT;
		}

		byte[] key = new byte[64];
		// Keys longer than the 64-byte block are first hashed to 16 bytes; shorter keys are
		// zero-padded to 64, e.g. a 10-byte key occupies key[0..9] followed by 54 zeros.
		if (bytes_key.length > 64) {
			bytes_key = md5Digest(bytes_key);
		}
		for (int i = 0; i < bytes_key.length; i++) {
			key[i] = bytes_key[i];
		}
		if (bytes_key.length < 64) {
			for (int i = bytes_key.length; i < key.length; i++) {
				key[i] = 0;
			}
		}


		// Inner hash is MD5 over (key XOR 0x36 pad) followed by the message, so tmpData is 64 +
		// message length bytes before hashing.
		byte[] tmp = new byte[64];
		for (int i = 0; i < 64; i++) {
			tmp[i] = (byte) (key[i] ^ ipad[i]);
		}
		byte[] tmpData = new byte[tmp.length + bytes_message.length];

		for (int i = 0; i < tmp.length; i++) {
			tmpData[i] = tmp[i];
		}
		for (int i = 0; i < bytes_message.length; i++) {
			tmpData[key.length + i] = bytes_message[i];
		}
		tmpData = md5Digest(tmpData);

		tmp = new byte[64];
		for (int i = 0; i < 64; i++) {
			tmp[i] = (byte) (key[i] ^ opad[i]);
		}
		// Outer hash input is (key XOR 0x5C pad) followed by the 16-byte inner digest, 80 bytes in
		// total, which is hashed again for the final tag.
		tmp = new byte[tmp.length + tmpData.length];

		for (int i = 0; i < 64; i++) {
			tmp[i] = (byte) (key[i] ^ opad[i]);
		}
		for (int i = 0; i < tmpData.length; i++) {
			tmp[key.length + i] = tmpData[i];
		}

		tmp = md5Digest(tmp);

		return tmp;
	}
}
