/*
 * Two callbacks with no arguments, so an implementer learns only which of the two states was
 * reported.
 */
package com.taldalia.sdkfunnel.listener;

/**
 * The funnel server's switch: open means reports are wanted.
 */
public interface SwitchListener {

    void onSwitchOpen();

    void onSwitchClose();
}
