/*
 * Callback whose success method carries no data and whose failure method carries a message string.
 */
package com.taldalia.game.listener;

public interface StartZoneListener {

    void startZoneSuccess();

    void startZoneFail(String message);
}
