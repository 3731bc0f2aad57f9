/*
 * Callback pair for a login request: the LoginData answer, or a failure message.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.LoginData;

/**
 * Result of a login request. Failed requests may also arrive through onLoginSuccess with a non-zero code.
 */
public interface Loginlistener {

    void onLoginSuccess(LoginData loginData);

    void onLonginFailed(String message);
}
