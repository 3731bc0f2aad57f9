/*
 * Single callback with the list position of the chosen saved phone.
 */
package com.taldalia.game.listener;

/**
 * A row of the saved-phone list was chosen.
 */
public interface SelectPhoneListener {

    void getseletphonesuccess(int position);
}
