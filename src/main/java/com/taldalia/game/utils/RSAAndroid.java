/*
 * Converts text to and from RSA ciphertext carried as Base64, splitting input into chunks because
 * one RSA operation handles only one key-sized block. Encryption with a public key and decryption
 * with a private key share the PKCS#1 transformation and the class block sizes. Public-key
 * decryption sizes its blocks from the length of the key text, uses the provider's default "RSA"
 * transformation, and strips each decrypted block up to its first zero byte. Key strings become
 * key objects through the two key helpers before any cipher is initialised. Failures are printed
 * rather than thrown, so callers get null or whatever text was decrypted so far.
 */
package com.taldalia.game.utils;

import com.taldalia.game.utils.log.LeLanLog;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;

import javax.crypto.Cipher;

public class RSAAndroid {

    public static final Charset CHARSET_UTF8 = StandardCharsets.UTF_8;
    /**
     * Shared by encryption and private-key decryption; public-key decryption uses plain "RSA"
     * instead.
     */
    public static final String ECB_PKCS1_PADDING = "RSA/ECB/PKCS1Padding";

    /**
     * Scans for the first zero byte and returns everything after it as a string in the platform
     * default charset, so the bytes up to and including that separator are dropped. Example: bytes
     * 01 FF 00 68 69 give index 2, and the string is built from 68 69.
     */
    private static String decodeDecryptedByte(byte[] data) {
        int index = 0;
        for (byte b : data) {
            if (b == 0) break;
            index++;
        }
        byte[] temp = Arrays.copyOfRange(data, index + 1, data.length);
        return new String(temp);
    }

    /**
     * Base64-decodes the input, decrypts it in MAX_DECRYPT_BLOCK-sized pieces with one doFinal
     * call each, and joins the plaintext as UTF-8. Example: 300 bytes are handled as 128, 128 and
     * 44. Any exception, such as a bad key or a piece that will not decrypt, is printed and null
     * is returned.
     */
    public static String decryptByPrivateKey(String encrypedStr, String privateKey) {
        try {
            byte[] encrypedData = Base64Utils.decode(encrypedStr);
            Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
            cipher.init(Cipher.DECRYPT_MODE, getPrivateKey(privateKey));
            int inputLen = encrypedData.length;
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段解密
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_DECRYPT_BLOCK) {
                    cache = cipher.doFinal(encrypedData, offSet, MAX_DECRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(encrypedData, offSet, inputLen - offSet);
                }
                bout.write(cache, 0, cache.length);
                i++;
                // The offset is recomputed from the piece count instead of adding the piece
                // length; this gives the same position because every piece except the last is
                // exactly one block.
                offSet = i * MAX_DECRYPT_BLOCK;
            }
            byte[] decryptedData = bout.toByteArray();
            bout.close();
            return new String(decryptedData, CHARSET_UTF8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * android公钥解密
     */
    public static String decryptByPublicKey(String data, String publicKey) {
        // The builder starts empty and is returned even after a failure, so the caller receives
        // whatever was decrypted before the exception, possibly an empty string.
        StringBuilder dataStr = new StringBuilder();
        try {
            // This local shadows the class constant. Key text of exactly 216 characters keeps
            // 128-byte blocks and any other length uses 256, so the chunk size follows the length
            // of the key string.
            int MAX_DECRYPT_BLOCK = 128;
            if (publicKey.length() != 216) {
                MAX_DECRYPT_BLOCK = 256;
            }
            byte[] encodedData = Base64Utils.decode(data);
            // The key text is decoded with the platform Base64 decoder in DEFAULT mode, while the
            // ciphertext above goes through Base64Utils.
            byte[] decoded = android.util.Base64.decode(publicKey.getBytes(StandardCharsets.UTF_8), android.util.Base64.DEFAULT);
            X509EncodedKeySpec pubKey = new X509EncodedKeySpec(decoded);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicK = keyFactory.generatePublic(pubKey);

            // Plain "RSA" leaves mode and padding to the provider, and each decrypted result is
            // passed through decodeDecryptedByte to drop the bytes before and including the first
            // zero.
            Cipher cipher = Cipher.getInstance("RSA");
            //执行解密操作
            cipher.init(Cipher.DECRYPT_MODE, publicK);
            // Input of at most one block is decrypted in one call, and longer input is cut into
            // consecutive blocks. Example: 512 bytes with 256-byte blocks give pieces at offsets 0
            // and 256, and subarray trims a short final piece to the end of the data.
            if (encodedData.length <= MAX_DECRYPT_BLOCK) {
                byte[] buffer = cipher.doFinal(encodedData);
                dataStr = new StringBuilder(decodeDecryptedByte(buffer));
            } else {
                for (int i = 0; i < encodedData.length; i += MAX_DECRYPT_BLOCK) {
                    byte[] buffer = cipher.doFinal(subarray(encodedData, i, i + MAX_DECRYPT_BLOCK));
                    dataStr.append(decodeDecryptedByte(buffer));
                }
            }
        } catch (Exception e) {
            LeLanLog.e("decryptByPublicKey error: " + e.getMessage());
            e.printStackTrace();
        }
        return dataStr.toString();
    }

    /**
     * 117 is 128 minus the 11 bytes of PKCS#1 v1.5 padding, so each plaintext chunk fits one
     * 128-byte ciphertext block.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;
    private static final int MAX_DECRYPT_BLOCK = 128;

    /**
     * android公钥加密
     */
    public static String encryptByPublicKey(String data, String publicKey) {
        // Encodes the string as UTF-8, encrypts it in chunks of at most MAX_ENCRYPT_BLOCK bytes,
        // and returns the concatenated ciphertext blocks as one Base64 string. Example: 250 bytes
        // become chunks of 117, 117 and 16, so three ciphertext blocks. An empty string skips the
        // loop and encodes an empty array, and any exception yields null.
        try {

            byte[] dataBytes = data.getBytes(CHARSET_UTF8);
            Cipher cipher = Cipher.getInstance(ECB_PKCS1_PADDING);
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKeyFromX509(publicKey));
            int inputLen = dataBytes.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段加密
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(dataBytes, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(dataBytes, offSet, inputLen - offSet);
                }

                out.write(cache, 0, cache.length);
                i++;
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            byte[] encryptedData = out.toByteArray();
            out.close();
            return Base64Utils.encode(encryptedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取解密所需的私钥
     *
     * @param privateKey Base64 编码的 RSA 私钥字符串
     * @return PrivateKey 对象
     */
    public static PrivateKey getPrivateKey(String privateKey) throws Exception {
        // Throws if the text is not Base64 of a PKCS#8-encoded RSA private key;
        // decryptByPrivateKey catches that and returns null.
        byte[] keyBytes = Base64Utils.decode(privateKey);
        PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePrivate(keySpec);
    }


    // java 转X.509
    private static PublicKey getPublicKeyFromX509(String algorithm)
            throws NoSuchAlgorithmException, Exception {
        // The algorithm parameter carries Base64 text of an X.509-encoded public key, which is
        // decoded and parsed as RSA; parsing errors propagate to encryptByPublicKey, which catches
        // them.
        byte[] keyBytes = Base64Utils.decode(algorithm);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(keySpec);
    }


    /**
     * Returns a copy of array from start up to end, clamping start to 0 and end to the array
     * length. A null array gives null, and an empty or reversed range gives an empty array.
     * Example: with length 300, the range 256 to 512 becomes 256 to 300, a 44-byte copy.
     */
    public static byte[] subarray(byte[] array, int startIndexInclusive, int endIndexExclusive) {
        // 检查输入参数是否合法
        if (array == null) {
            return null;
        }
        if (startIndexInclusive < 0) {
            startIndexInclusive = 0;
        }
        if (endIndexExclusive > array.length) {
            endIndexExclusive = array.length;
        }
        int newSize = endIndexExclusive - startIndexInclusive;
        if (newSize <= 0) {
            return new byte[0];
        }

        // 使用 Arrays.copyOfRange 提取子数组部分
        return Arrays.copyOfRange(array, startIndexInclusive, endIndexExclusive);
    }


}
