/*
 * Single-method callback that hands back an ActiveCodeStatusBean result, with no failure method.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.ActiveCodeStatusBean;

/**
 * 是否为激活码用户
 */
public interface CheckActiveCodeStatusListener {

    void checkActiveCodeStatusCallBack(ActiveCodeStatusBean data);
}
