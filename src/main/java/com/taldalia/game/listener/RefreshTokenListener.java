/*
 * Callback pair for a token refresh: the RefreshToken answer, or an error.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.RefreshToken;

/**
 * Result of a token refresh.
 */
public interface RefreshTokenListener {

    void getnewtokensuccess(RefreshToken refreshToken);

    void getnewtokenerror();
}
