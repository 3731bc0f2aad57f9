/*
 * Callback pair for registration: the RegisterInfo answer, or a failure without detail.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.RegisterInfo;

/**
 * Result of an account registration request.
 */
public interface Registerlistener {

    void onRegistersuccess(RegisterInfo registerInfo);

    void onRegisterFailed();
}
