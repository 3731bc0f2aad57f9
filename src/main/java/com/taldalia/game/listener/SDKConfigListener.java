/*
 * Callback delivering the SDKConfigInfo on success; no failure method is declared.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.SDKConfigInfo;

/**
 * sdk配置项回调
 */
public interface SDKConfigListener {

    void onSdkConfigSuccess(SDKConfigInfo sdkConfigInfo);
}
