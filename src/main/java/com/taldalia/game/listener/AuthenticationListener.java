/*
 * Callback pair for real-name authentication: the AuthenticationInfo answer, or an error without
 * detail.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.AuthenticationInfo;

/**
 * Result of a real-name authentication request.
 */
public interface AuthenticationListener {

    void getauthenticationsuccess(AuthenticationInfo authenticationInfo);

    void getauthenticationerror();
}
