/*
 * Implements IApplicationListener with empty lifecycle hooks and keeps only the base context from
 * onProxyAttachBaseContext in a static field; the resource and system-service hooks return null.
 */
package com.taldalia.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

public class ToBidApplication implements IApplicationListener {
    /**
     * Never read in this class.
     */
    private static Context mContext;
    @Override
    public void onProxyCreate() {

    }

    @Override
    public void onProxyAttachBaseContext(Context base) {
        mContext=base;
    }

    @Override
    public void onProxyConfigurationChanged(Configuration config) {

    }

    @Override
    public void onProxyTerminate() {

    }

    @Override
    public Resources onProxyGetResource() {
        return null;
    }

    @Override
    public Object onProxyGetSystemService(String name) {
        return null;
    }
}
