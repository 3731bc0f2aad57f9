/*
 * Callback delivering a NumberVerifyInfo on success, with no failure method declared.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.NumberVerifyInfo;

/**
 * 一键登录接口回调
 */
public interface NumberVerifyListener {

    void onGetNumberVerifyCodeSuccess(NumberVerifyInfo codeInfo);
}
