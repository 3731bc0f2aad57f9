/*
 * Single callback that gives the logged-in user's age once real-name data is known.
 */
package com.taldalia.game.listener;

/**
 * The age of the logged-in user once real-name data is known.
 */
public interface GetAgeListener {

    void getAgeListenerSuccess(int age);
}
