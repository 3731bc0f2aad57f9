/*
 * Callback delivering an UpdateBean on success; it declares no failure method.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.UpdateBean;

/**
 * 检查更新tip规则
 */
public interface UpdateInfoListener {
    void updateInfoSuccess(UpdateBean bean);

}
