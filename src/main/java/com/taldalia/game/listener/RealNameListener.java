/*
 * Single callback with a result code and the user's age for the verification check.
 */
package com.taldalia.game.listener;

/**
 * Whether the user is verified, with the age.
 */
public interface RealNameListener {

    void isRealName(int code, int age);
}
