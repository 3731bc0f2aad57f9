/*
 * Encrypts and decrypts strings with AES in CBC mode and PKCS5 padding, carrying ciphertext as
 * Base64 text. Both methods build the key from the caller's string and the IV from the fixed
 * constant, and both return null instead of throwing when anything fails.
 */
package com.ss.union.game.sdk.common.util;

import android.text.TextUtils;
import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES加解密的工具类
 */
public class AES {
    private static final String charset = "utf-8";
    private static final String algorithm = "AES";
    private static final String transformation = "AES/CBC/PKCS5Padding";
    private static final String iv = "1234567890abcdef";

    /**
     * The key string's bytes must be 16, 24 or 32 long for AES, or cipher init throws; that
     * exception, or a null argument, is caught and null is returned.
     */
    public static String encrypt(String content, String key) {
        String encryptContent = null;
        try {
            SecretKeySpec sScretkeySpec = new SecretKeySpec(key.getBytes(), algorithm);
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, sScretkeySpec, new IvParameterSpec(iv.getBytes()));
            byte[] bytes = cipher.doFinal(content.getBytes(charset));
            encryptContent = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptContent;
    }

    public static String decrypt(String content, String key) {
        String decryptContent = null;
        try {
            if (!TextUtils.isEmpty(content)) {
                // Empty or null input skips decryption and returns null, the same result as bad
                // Base64, a wrong key or a padding failure.
                byte[] bytes = Base64.decode(content, Base64.DEFAULT);
                SecretKeySpec sSecretKeySpec = new SecretKeySpec(key.getBytes(), algorithm);
                Cipher cipher = Cipher.getInstance(transformation);
                cipher.init(Cipher.DECRYPT_MODE, sSecretKeySpec, new IvParameterSpec(iv.getBytes()));
                byte[] result = cipher.doFinal(bytes);
                decryptContent = new String(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptContent;
    }

}
