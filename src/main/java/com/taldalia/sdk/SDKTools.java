/*
 * Loads a UTF-8 .properties file from the APK's assets into a plain map; TaldaLiaSDK reads both
 * its channel config and its game config this way. Failures never reach the caller: they are
 * logged and an empty map is returned, so callers only need to handle missing keys.
 */
package com.taldalia.sdk;

import android.content.Context;

import com.taldalia.sdk.log.TaldaLiaLog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * Reads the SDK's shipped settings.
 */
public class SDKTools {

    /**
     * The key/value pairs of an assets .properties file (UTF-8). Empty when the file is missing or
     * unreadable; never null.
     */
    public static Map<String, String> getAssetPropConfig(Context context, String assetFile) {
        Map<String, String> map = new HashMap<>();
        InputStream in = null;
        try {
            in = context.getAssets().open(assetFile);
            Properties properties = new Properties();
            // Reading through a UTF-8 reader keeps non-ASCII values intact, where Properties.load
            // on a raw stream would decode them as ISO-8859-1.
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String key : properties.stringPropertyNames()) {
                // Trailing spaces are trimmed from values, so a line "key=abc  " stores "abc".
                map.put(key, properties.getProperty(key).trim());
            }
        } catch (Exception e) {
            TaldaLiaLog.e("SDKTools: cannot read assets/" + assetFile + ": " + e);
        } finally {
            // The stream is closed whether loading worked or not; a failure to close is ignored,
            // since the map is already built.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
        return map;
    }
}
