/*
 * Single callback with the RealName answer of the real-name info query.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.RealName;

/**
 * Result of the real-name info query.
 */
public interface QueryRealNameInfoListener {

    void queryRealNameResult(RealName realName);
}
