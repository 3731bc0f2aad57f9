/*
 * Callback pair for a password reset or change: the ResetPwdInfo answer, or an error.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.ResetPwdInfo;

/**
 * Result of a password reset or change.
 */
public interface ResetPwdListener {

    void getresetpswsucceess(ResetPwdInfo resetPwdInfo);

    void getreserpswerror();
}
