/*
 * Callback delivering a plain string code on success, with no failure method.
 */
package com.taldalia.game.listener;

public interface QrCodeInfoListener {

    void getQrCodeInfoSuccess(String code);
}
