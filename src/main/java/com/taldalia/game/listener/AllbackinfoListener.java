/*
 * Callback pair for a request whose answer is an Allbackinfo code and message, or an error.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.Allbackinfo;

/**
 * Result of a request that answers with a plain code and message.
 */
public interface AllbackinfoListener {

    void allbackinfosuccess(Allbackinfo allbackinfo);

    void allbackinfoerror();
}
