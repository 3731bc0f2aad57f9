// Stand-in for the ToBid (WindMill) ad SDK's com.windmill.sdk.WindMillAd (not served by any registry): the SDK
// singleton that must be started with an app id before reward ads load.
package com.windmill.sdk;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

public class WindMillAd {

    private static final String TAG = "WindMillAd";
    private static WindMillAd instance;

    private volatile String appId;
    private boolean adult;
    private boolean personalizedAdvertisingOn;
    private boolean debugEnable;

    private WindMillAd() {
    }

    public static synchronized WindMillAd sharedAds() {
        if (instance == null) {
            instance = new WindMillAd();
        }
        return instance;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public void setPersonalizedAdvertisingOn(boolean on) {
        this.personalizedAdvertisingOn = on;
    }

    public void setDebugEnable(boolean enable) {
        this.debugEnable = enable;
    }

    /** Returns whether the SDK is now started (an app id is required). */
    public boolean startWithAppId(Activity activity, String appId) {
        if (TextUtils.isEmpty(appId)) {
            Log.e(TAG, "startWithAppId: empty app id");
            return false;
        }
        this.appId = appId;
        if (debugEnable) {
            Log.d(TAG, "started appId=" + appId + " adult=" + adult + " personalized=" + personalizedAdvertisingOn);
        }
        return true;
    }

    /** The app id the SDK was started with, or null before startWithAppId. */
    public String getAppId() {
        return appId;
    }
}
