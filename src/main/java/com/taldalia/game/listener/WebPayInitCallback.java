/*
 * Callback pair for the web pay init request: the WebPayInit answer, or an error.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.WebPayInit;

/**
 * Result of the web pay init request.
 */
public interface WebPayInitCallback {

    void getpayinitsuccess(WebPayInit webPayInit);

    void getpayiniterror();
}
