/*
 * Reads on/off switches from the channel info held by TaldaLiaSDK. It is a lazy singleton with no
 * state of its own, so every call reads the channel info as it is at that moment.
 */
package com.taldalia.sdk.extension.plugin.utils;

import com.taldalia.sdk.SDKParams;
import com.taldalia.sdk.TaldaLiaSDK;

/**
 * Switches the channel config sets for the middle layer.
 */
public class MidUtils {

    private static volatile MidUtils instance;

    private MidUtils() {
    }

    public static MidUtils getInstance() {
        if (instance == null) {
            synchronized (MidUtils.class) {
                if (instance == null) {
                    instance = new MidUtils();
                }
            }
        }
        return instance;
    }

    /** TALDALIA_DEV_ENV=true: the channel SDK uses its test servers (2002). */
    public boolean isDevEnv() {
        return isOn("TALDALIA_DEV_ENV");
    }

    /** TALDALIA_AD_PAY_REPORT=true: channel orders carry the ad-upload flag. */
    public boolean isAdPayReport() {
        return isOn("TALDALIA_AD_PAY_REPORT");
    }

    private boolean isOn(String key) {
        SDKParams params = TaldaLiaSDK.getInstance().getChannelInfo();
        // Only the text true, in any letter case, turns a switch on. Missing channel info, a
        // missing key, or values such as 1 or yes all mean off.
        return params != null && "true".equalsIgnoreCase(params.getString(key));
    }
}
