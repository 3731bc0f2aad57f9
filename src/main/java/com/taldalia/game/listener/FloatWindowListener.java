package com.taldalia.game.listener;

/**
 * Held by FloatWindowManager; no member is called on it.
 */
public interface FloatWindowListener {
}
