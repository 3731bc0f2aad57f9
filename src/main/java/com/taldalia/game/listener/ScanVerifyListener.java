/*
 * Single callback with the Allbackinfo answer of a QR scan verification.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.Allbackinfo;

/**
 * Result of a QR scan verification.
 */
public interface ScanVerifyListener {

    void scanVerifySuccess(Allbackinfo allbackinfo);
}
