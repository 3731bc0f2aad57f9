/*
 * Callback delivering a QrCodeInfo object on success, with no failure method.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.QrCodeInfo;

public interface GetQrCodeInfoListener {

    void getQrCodeInfoSuccess(QrCodeInfo data);
}
