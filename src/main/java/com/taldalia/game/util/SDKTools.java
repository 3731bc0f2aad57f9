/*
 * Process-wide singleton that looks up one channel setting by key through ConfigUtils and turns
 * the literal text "null" into an empty string.
 */
package com.taldalia.game.util;

import android.content.Context;

import com.taldalia.sdkfunnel.utils.ConfigUtils;

/**
 * Channel settings shipped in assets/taldalia_channel_config.properties; the reading is
 * ConfigUtils'.
 */
public class SDKTools {

    private static final SDKTools instance = new SDKTools();

    private SDKTools() {
    }

    public static SDKTools getInstance() {
        return instance;
    }

    /** The value of key, "" when the file or the key is missing. */
    public String getAppointParams(Context context, String key) {
        String value = ConfigUtils.getAssetsChannelConfigValue(context, key);
        // Only the four-character text "null" is rewritten to ""; every other value is returned as
        // ConfigUtils gave it.
        return "null".equals(value) ? "" : value;
    }
}
