/*
 * Callback pair for the outcome of FuseShareSDK.initSDK's config request.
 */
package com.taldalia.fesushare.listener;

import com.taldalia.fesushare.base.ShareConfigData;

public interface FuseSDKInitListener {

    void onSuccess(ShareConfigData shareConfigData);

    void onFailed(int code, String msg);
}
