/*
 * Callback pair for an SMS code request: the Allbackinfo answer, or a failure message.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.Allbackinfo;

/**
 * Result of an SMS code request.
 */
public interface SmsCodelistener {

    void ongetsmscodesuccess(Allbackinfo allbackinfo);

    void ongetsmscodeFailed(String message);
}
