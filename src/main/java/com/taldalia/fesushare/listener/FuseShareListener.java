/*
 * Implemented by the game and passed to FuseShareSDK.fuseShare, which calls onError directly for
 * failures caught before a share starts.
 */
package com.taldalia.fesushare.listener;

/**
 * The outcome of a share; platform is FuseShareSDK.PLATFORM_*. A WeChat share that was handed to
 * WeChat reports through the app's WXEntryActivity instead; only its failures to start come here.
 */
public interface FuseShareListener {

    void onComplete(int platform, Object result);

    void onError(int platform, String msg);

    void onCancel(int platform);

    void onWarning(int platform);
}
