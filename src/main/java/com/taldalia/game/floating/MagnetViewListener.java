package com.taldalia.game.floating;

import com.taldalia.game.view.floatview.redfloatview.RedFloatingMagnetView;

/**
 * 悬浮窗回调接口
 */
public interface MagnetViewListener {

    /**
     * 悬浮窗被移除回调
     */
    void onMagnetDetached(RedFloatingMagnetView magnetView);


    /**
     * 悬浮窗被添加回调
     */
    void onMagnetAttached(RedFloatingMagnetView magnetView);
}
