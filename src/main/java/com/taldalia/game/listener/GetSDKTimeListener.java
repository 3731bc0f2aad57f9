/*
 * Single callback that gives the SDKTimeBean answer of the online-time query.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.SDKTimeBean;

/**
 * Result of the online-time (anti-addiction) query.
 */
public interface GetSDKTimeListener {

    void getTimeSuccess(SDKTimeBean sdkTimeBean);
}
