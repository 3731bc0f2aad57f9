/*
 * Contract for the pay plugin; TaldaLiaSDK.pay hands it the game's order unchanged.
 */
package com.taldalia.sdk;

/**
 * The pay plugin. Its class is named in the channel config key TALDALIA_PLUGIN_PAY.
 */
public interface IPay {

    boolean isSupportMethod(String methodName);

    void pay(PayParams params);
}
