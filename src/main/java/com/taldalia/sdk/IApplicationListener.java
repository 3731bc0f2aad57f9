/*
 * Contract for application proxies. TaldaLiaSDK calls every proxy, in config order, for attach,
 * create, configuration change and terminate. For resources and system services it uses the first
 * non-null answer, and falls back to the Application's own when every proxy returns null.
 */
package com.taldalia.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * An application proxy: gets the game Application's lifecycle from TaldaLiaSDK. The classes are
 * named in the channel config key TALDALIA_APPLICATION_PROXY_NAME and need a no-arg constructor.
 */
public interface IApplicationListener {

    /**
     * Called for each proxy only after all the configured proxies have been created.
     */
    void onProxyAttachBaseContext(Context base);

    void onProxyCreate();

    void onProxyConfigurationChanged(Configuration config);

    void onProxyTerminate();

    /** Resources to use instead of the Application's own, or null. */
    Resources onProxyGetResource();

    /** A system service to use instead of the Application's own, or null. */
    Object onProxyGetSystemService(String name);
}
