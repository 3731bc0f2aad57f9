/*
 * A callback for one request. Each request in TaldaLiaExtraPlugin calls exactly one of these two
 * methods.
 */
package com.taldalia.sdk.extension.plugin.listener;

/**
 * Result of an asynchronous plugin call (ad load/show, config query). The game implements it for
 * ads.
 */
public interface ResultListener {

    void onSuccessResult(int code, String data);

    void onFailResult(int code, String msg);
}
