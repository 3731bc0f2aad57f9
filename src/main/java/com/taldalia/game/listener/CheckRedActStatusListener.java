/*
 * Single-method callback delivering a RedActStatusBean result, with no failure method.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.RedActStatusBean;

public interface CheckRedActStatusListener {

    void checkRedActStatusCallBack(RedActStatusBean data);
}
