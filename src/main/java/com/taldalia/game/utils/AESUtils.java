/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, using the UTF-8 bytes of the
 * key and IV strings directly. encrypt and decrypt wrap encryptToByte and decryptToByte, adding
 * Base64 on the ciphertext side and UTF-8 on the plaintext side, and turn any exception into a log
 * entry plus an empty string. The byte-level methods let exceptions propagate to the caller
 * instead.
 */
package com.taldalia.game.utils;

import com.taldalia.game.utils.log.LeLanLog;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    /**
     * AES解密
     *
     * @param encryptedData 加密的文本（Base64编码）
     * @param key  密钥
     * @param iv   初始化向量
     * @return 解密后的文本
     */
    public static String decrypt(String encryptedData, String key, String iv) {
        try {
            byte[] decryptedBytes = decryptToByte(Base64.decode(encryptedData), key, iv);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            LeLanLog.e("AESUtils.decrypt() error: " + e.getMessage());
        }
        // Reached only after an exception, so an empty return means either a failure or an empty
        // plaintext.
        return "";
    }

    /**
     * AES解密
     *
     * @param encryptedData 加密的文本（Base64编码）
     * @param key  密钥
     * @param iv   初始化向量
     * @return 解密后的文本
     * @throws Exception
     */
    public static byte[] decryptToByte(byte[] encryptedData, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key's UTF-8 byte count must be 16, 24 or 32; a 16-character ASCII key gives 16
        // bytes, but multibyte characters change the count and make init throw.
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        // CBC needs a 16-byte IV, counted in UTF-8 bytes like the key.
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
        return cipher.doFinal(encryptedData);
    }

    /**
     * AES加密
     *
     * @param data 要加密的文本
     * @param key  密钥
     * @param iv   初始化向量
     * @return 加密后的文本 （Base64编码）
     */
    public static String encrypt(String data, String key, String iv) {
        try {
            return Base64.encode(encryptToByte(data, key, iv));
        } catch (Exception e) {
            LeLanLog.e("AESUtils.encrypt() error: " + e.getMessage());
        }
        return "";
    }

    /**
     * AES加密
     *
     * @param data 要加密的文本
     * @param key  密钥
     * @param iv   初始化向量
     * @return 加密后的文本
     * @throws Exception
     */
    public static byte[] encryptToByte(String data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        SecretKeySpec secretKey = new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8));
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
        // PKCS5 padding rounds up to the next multiple of 16 bytes: the 11-byte "Hello, AES!" in
        // main becomes 16 bytes, or 24 Base64 characters.
        return cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }


    public static void main(String[] args) throws Exception {
        // 加密
        String data = "Hello, AES!";
        String key = "1234567890123456"; // 16位长度密钥
        String iv = "1234567890123456"; // 16位长度初始化向量
        byte[] encryptedBytes = encryptToByte(data, key, iv);
        String encryptedText = Base64.encode(encryptedBytes);
        System.out.println("加密后的内容: " + encryptedText);

        // 解密
        byte[] decryptedBytes = decryptToByte(Base64.decode(encryptedText), key, iv);
        String decryptedText = new String(decryptedBytes, StandardCharsets.UTF_8);
        System.out.println("解密后的内容: " + decryptedText);
    }

}
