/*
 * Read-only view of the channel config. The constructor copies the given map, so later changes to
 * the caller's map do not show here. The getters only read from that copy.
 */
package com.taldalia.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The channel config (assets/taldalia_channel_config.properties) as key/value pairs.
 */
public class SDKParams {

    private final Map<String, String> configs;

    public SDKParams(Map<String, String> configs) {
        // A null map becomes an empty config: contains is then false and getString null for every
        // key.
        this.configs = configs == null ? new HashMap<String, String>() : new HashMap<>(configs);
    }

    public boolean contains(String key) {
        return configs.containsKey(key);
    }

    /** The value, or null when the key is absent. */
    public String getString(String key) {
        return configs.get(key);
    }

    /** Throws NumberFormatException when the key is absent or not a number. */
    public int getInt(String key) {
        // A value of "12" gives 12; a missing key passes null to parseInt. TaldaLiaSDK.getIntParam
        // catches the exception and uses 0.
        return Integer.parseInt(configs.get(key));
    }

    /** Throws NumberFormatException when the key is absent or not a number. */
    public long getLong(String key) {
        return Long.parseLong(configs.get(key));
    }

    @Override
    public String toString() {
        return "SDKParams" + configs;
    }
}
