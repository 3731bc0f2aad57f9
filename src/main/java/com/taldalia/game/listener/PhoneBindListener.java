/*
 * Callback pair for phone binding: the Bindphone answer, or an error without detail.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.Bindphone;

/**
 * Result of a phone binding request.
 */
public interface PhoneBindListener {

    void phonebindsucces(Bindphone bindphone);

    void phonebinderror();
}
