/*
 * Callback with a success method that carries no data and a failure method that carries a message.
 */
package com.taldalia.game.listener;

public interface CheckZoneStatusListener {

    void checkZoneStatusSuccess();

    void checkZoneStatusFail(String msg);
}
