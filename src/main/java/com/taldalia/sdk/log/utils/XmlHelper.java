/*
 * Reads the comma-separated ad plugin entry from the channel config asset and returns its names,
 * trimmed, as a JSON array; a null or empty entry yields an empty array.
 */
package com.taldalia.sdk.log.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taldalia.sdk.SDKTools;
import com.taldalia.sdk.TaldaLiaSDK;

import org.json.JSONArray;

/**
 * Describes the packaged plugins for the log header.
 */
public class XmlHelper {

    /** The ad plugin classes named in the channel config (TALDALIA_PLUGIN_AD), as a JSON array. */
    public static JSONArray loadAdPluginInfo(Context context) {
        JSONArray array = new JSONArray();
        String names = SDKTools.getAssetPropConfig(context, TaldaLiaSDK.CHANNEL_CONFIG).get(TaldaLiaSDK.KEY_PLUGIN_AD);
        if (!TextUtils.isEmpty(names)) {
            // Splitting "a, b" gives "a" and " b", and trim turns the second into "b"; a piece
            // between two commas goes in as an empty string.
            for (String name : names.split(",")) {
                array.put(name.trim());
            }
        }
        return array;
    }
}
