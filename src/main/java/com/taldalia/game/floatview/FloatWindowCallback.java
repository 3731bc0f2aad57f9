/*
 * Callbacks for when a floating window is shown or hidden.
 */
package com.taldalia.game.floatview;

public interface FloatWindowCallback {

    // 显示悬浮窗时的回调
    void onShow();

    // 隐藏悬浮窗时的回调
    void onHide();

}
