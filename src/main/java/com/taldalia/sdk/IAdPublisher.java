/*
 * Contract for the ad plugin, which TaldaLiaSDK creates by reflection. TaldaLiaSDK passes it
 * loadAd and showAd requests along with the caller's ResultListener, which receives the outcome.
 */
package com.taldalia.sdk;

import com.taldalia.sdk.extension.plugin.listener.ResultListener;

/**
 * The ad plugin. Its class is named in the channel config key TALDALIA_PLUGIN_AD and has a no-arg
 * constructor.
 */
public interface IAdPublisher {

    boolean isSupportMethod(String methodName);

    void loadAd(String jsonData, ResultListener listener);

    void showAd(String slotTag, ResultListener listener);

    boolean ifLoaded(String slotTag);
}
