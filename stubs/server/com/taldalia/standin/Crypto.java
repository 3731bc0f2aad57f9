// Stand-in for the crypto of the SDK's own servers (API host key exchange, AES payloads, signs); test code.
package com.taldalia.standin;

import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** RSA (1024-bit stand-in pair; the public half is the manifest meta-data LeLanPublicKey), AES-128-CBC and signs. */
final class Crypto {

    /** PKCS#8 DER, Base64: the private half of the pair whose public half the client ships. */
    private static final String PRIVATE_KEY = ""
            + "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgEAAoGBAKY5ylwJGMbEIVvrEB+H5+9Hz+3ekcuC6t55QKRVb/vCcTV+i5oK"
            + "i9b+Xm2JAkJPsg3ZfAYYDzeX2BoFYMcwkd74Cx7zEnTx0qhZfd0XWRajesa+1edaLtwRo++8H4cmZQRtcOGJGIvKYBNYKtqWpg9I"
            + "swDhIjYgS7bDP0oI/U9nAgMBAAECgYAQCZVXid0lGDkruCMnF6Kt+Fy8U3P3kZr9ee9dq4yRWrI3eg0YAJp7VLFhmg1ovm2sXmZT"
            + "5DBbqb/Eyu4Kaco49BJ02TS6dxzJ68y2QfdwUc/FhTieL971mDKaLi52Pgo4VgfU+VCGIkSPbX/2oDCOrZDpk5HXmfu5FIObjCPI"
            + "8QJBANm89/bHp/GWjg+TPSfm3TiBXuow11TcnlgYY/+96cB0JGSl3/s9/VqJZbiSb1xGNspwVXESHyovhPAJlVtky1kCQQDDb4RS"
            + "bOd8ZgFn5E5yov/qgURS4MO5KLkVKNKtk9eZLcsC6mImgq5jvs2bFeIh6atN+dPdZs5gAuM63pM0m1i/AkEAvtEmlfTfL497rBaj"
            + "L8bY9F4cKiznaQ13D0lAya1Ln0epZTMhGXN4BtIGfTyHr1wxRDQyDMeO3E+MtzgO1mt88QJADTgw2iZ1rgt0UuO1jrmJ2AHwbi63"
            + "7oFbq5u8THNwpPLdBZB3HSW/yA1y+OeNCUA2Dysz8ojusr3fQu8lQ+yyHwJAR2xnc7uG++JVLiparErgaNE//9IojN+dc9lm3+bl"
            + "5nKwuPiTyD6z6rA+QDf4D1WDYmlDlWzxslcRODgnF+Yubg=="            ;
    private static final int BLOCK = 128;
    // PKCS#1 v1.5 room in a 1024-bit block (117), less the zero byte the client's decodeDecryptedByte drops
    private static final int REPLY_CHUNK = 116;
    private static final SecureRandom RANDOM = new SecureRandom();
    private static PrivateKey privateKey;

    private Crypto() {
    }

    static synchronized PrivateKey privateKey() throws Exception {
        if (privateKey == null) {
            byte[] der = Base64.getDecoder().decode(PRIVATE_KEY);
            privateKey = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        }
        return privateKey;
    }

    /** Undoes RSAAndroid.encryptByPublicKey: Base64 of 128-byte PKCS#1 blocks, each decrypted with the private key. */
    static String rsaDecrypt(String base64) throws Exception {
        byte[] data = b64decode(base64);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < data.length; i += BLOCK) {
            out.write(cipher.doFinal(data, i, Math.min(BLOCK, data.length - i)));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /**
     * The init reply for RSAAndroid.decryptByPublicKey: the text (made ASCII) is cut into chunks, each chunk is
     * prefixed with a zero byte (the client drops everything up to the first zero byte of each block's plaintext)
     * and "encrypted" with the private key (PKCS#1 type-1 padding), the blocks are joined and Base64-encoded.
     */
    static String rsaPrivateEncrypt(String text) throws Exception {
        byte[] plain = asciiJson(text).getBytes(StandardCharsets.US_ASCII);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, privateKey());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < plain.length || i == 0; i += REPLY_CHUNK) {
            int n = Math.min(REPLY_CHUNK, plain.length - i);
            byte[] chunk = new byte[n + 1];
            System.arraycopy(plain, i, chunk, 1, n);
            out.write(cipher.doFinal(chunk));
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }

    /** AES/CBC/PKCS5Padding, key = IV = the UTF-8 bytes of key (AESUtils). */
    static String aesEncrypt(String text, String key) throws Exception {
        return Base64.getEncoder().encodeToString(aes(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    static String aesDecrypt(String base64, String key) throws Exception {
        return new String(aes(Cipher.DECRYPT_MODE, key).doFinal(b64decode(base64)), StandardCharsets.UTF_8);
    }

    private static Cipher aes(int mode, String key) throws Exception {
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(k, "AES"), new IvParameterSpec(k));
        return cipher;
    }

    /** Lenient Base64: standard or URL-safe alphabet, whitespace and missing padding allowed. */
    static byte[] b64decode(String s) {
        String t = s.replaceAll("\\s", "").replace('-', '+').replace('_', '/');
        while (t.length() % 4 != 0) {
            t += "=";
        }
        return Base64.getDecoder().decode(t);
    }

    static String b64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    /** A fresh key of 16 ASCII letters and digits. */
    static String randomKey() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 16; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }

    static String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append((char) ('0' + RANDOM.nextInt(10)));
        }
        return sb.toString();
    }

    /** Escapes every non-ASCII character of a JSON text as \\uXXXX (valid inside JSON strings, where they occur). */
    static String asciiJson(String json) {
        StringBuilder sb = new StringBuilder(json.length());
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (c < 0x80) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    static String md5(String s) {
        return hex(digest("MD5", s));
    }

    static String sha1(String s) {
        return hex(digest("SHA-1", s));
    }

    static String sha256(String s) {
        return hex(digest("SHA-256", s));
    }

    private static byte[] digest(String algorithm, String s) {
        try {
            return MessageDigest.getInstance(algorithm).digest(s.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * The client's sign string (URLSortAndEncode / URLSortEncode): keys in ascending order,
     * urlenc(k)=urlenc(v) joined by '&', null as "", then "%2A" back to "*" as every caller does.
     */
    static String sortedString(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(urlenc(e.getKey())).append('=').append(urlenc(e.getValue()));
        }
        return sb.toString().replace("%2A", "*");
    }

    private static String urlenc(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8").replace("*", "%2A").replace("+", "%20").replace("%7E", "~");
        } catch (Exception e) {
            return "";
        }
    }

    /** NativeUtils.getSign: lower-case hex MD5 of signStr + secret. */
    static String getSign(String signStr, String secret) {
        return md5(signStr + (secret == null ? "" : secret));
    }
}
