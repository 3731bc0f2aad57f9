/*
 * Reads keys from the bundled properties file and builds signatures and digests. getConfig is the
 * single reader: it falls back to LeLanSDK's context when given none, reloads the asset on every
 * call, and yields "" on any failure. getSign and sha1Encrypt hash UTF-8 text and render
 * lower-case hex through digest and hex. encryptString and decryptString go through AESUtils only
 * when the configured key is exactly 16 characters; otherwise, or when AESUtils returns empty,
 * they give back their input unchanged.
 */
package com.taldalia.game.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.log.LeLanLog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Properties;

/**
 * Signing, hashing and key helpers. Keys are used as configured: the manifest meta-data and the
 * settings in assets/taldalia_game_config.properties hold them in the form they are used.
 * Sign rule: getSign = lower-case hex MD5 of UTF-8 (signStr + secret).
 * The public no-arg constructor and the public getSign are also reached by reflection (ScanUtils).
 */
public class NativeUtils {

    private static final String CONFIG_FILE = "taldalia_game_config.properties";
    // key of the versionUpdate signing secret
    private static final String UPDATE_KEY = "LELAN_UPDATE_KEY";
    // key of the 16-character AES key for the account cache at rest
    private static final String LOCAL_KEY = "LELAN_LOCAL_KEY";

    public NativeUtils() {
    }

    /** The configured key, as it is stored. */
    public static String hfuLfj(Context context, String configured) {
        // The context is not read; only null is replaced, by "".
        return configured == null ? "" : configured;
    }

    /** The versionUpdate signing secret (LELAN_UPDATE_KEY). */
    public static String hfuSILfz(Context context) {
        return getConfig(context, UPDATE_KEY);
    }

    public static String getSign(Context context, String signStr, String secret) {
        // Null parts count as empty. For example, signStr "a=1" with secret "k" hashes the text
        // "a=1k", giving 32 lower-case hex digits.
        return hex(digest("MD5", (signStr == null ? "" : signStr) + (secret == null ? "" : secret)));
    }

    public static String sha1Encrypt(Context context, String str) {
        // Same hex form as getSign, 40 characters for SHA-1; the context is unused.
        return hex(digest("SHA-1", str == null ? "" : str));
    }

    /** AES (key = IV = LELAN_LOCAL_KEY); left as it is when no usable key is configured. */
    public static String encryptString(String plain) {
        // getConfig with null uses LeLanSDK's context. If the SDK holds none, the key is "" and
        // the length test below returns the text unchanged.
        String key = getConfig(null, LOCAL_KEY);
        if (TextUtils.isEmpty(plain) || key.length() != 16) {
            return plain;
        }
        String encrypted = AESUtils.encrypt(plain, key, key);
        // An empty result from AESUtils is treated as failure, so non-empty input never comes back
        // as "".
        return TextUtils.isEmpty(encrypted) ? plain : encrypted;
    }

    /** Reverses encryptString; text that does not decrypt (e.g. stored in clear) comes back unchanged. */
    public static String decryptString(String cipherText) {
        String key = getConfig(null, LOCAL_KEY);
        if (TextUtils.isEmpty(cipherText) || key.length() != 16) {
            return cipherText;
        }
        String plain = AESUtils.decrypt(cipherText, key, key);
        // An empty decrypt result is treated as failure, and the input is returned as it came.
        return TextUtils.isEmpty(plain) ? cipherText : plain;
    }

    private static byte[] digest(String algorithm, String text) {
        try {
            return MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // The checked lookup failure is rethrown unchecked, so getSign and sha1Encrypt declare
            // no exceptions.
            throw new IllegalStateException(algorithm + " unavailable", e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xF after the shift undoes sign extension, so the byte -1 (0xFF) gives
            // "ff". forDigit yields lower-case letters, high nibble first.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    private static String getConfig(Context context, String key) {
        if (context == null) {
            // Callers that pass null rely on LeLanSDK already holding a context.
            context = LeLanSDK.getInstance().getContext();
        }
        if (context == null) {
            LeLanLog.e("NativeUtils: no context to read " + key);
            return "";
        }
        Properties properties = new Properties();
        // The asset is opened and parsed on every call; try-with-resources closes the stream even
        // when load fails.
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            LeLanLog.e("NativeUtils: cannot read " + CONFIG_FILE + ": " + e);
        }
        // After a read error the Properties are empty, so any key resolves to "".
        return properties.getProperty(key, "");
    }
}
