/*
 * Single-method callback that hands back an ActiveCodeLoginStatusBean result; it has no failure
 * method.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.ActiveCodeLoginStatusBean;

/**
 * 激活码是否可以登录
 */
public interface CheckActiveCodeLoginStatusListener {

    void checkActiveCodeLoginStatusCallBack(ActiveCodeLoginStatusBean data);
}
