/*
 * Callback interface whose implementers receive a single findSuspect() notification.
 */
package com.taldalia.game.utils;

public interface VirtualCheckCallback {
    void findSuspect();
}
