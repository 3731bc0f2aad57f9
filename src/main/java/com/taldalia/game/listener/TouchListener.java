/*
 * Single callback that reports a touch outside the input fields as a Boolean.
 */
package com.taldalia.game.listener;

/**
 * A touch outside the input fields (used to hide the soft keyboard).
 */
public interface TouchListener {

    void gettouchlistenersuccess(Boolean touched);
}
