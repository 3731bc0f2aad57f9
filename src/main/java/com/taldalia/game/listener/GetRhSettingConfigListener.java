/*
 * Callback delivering an RhSettingConfigBean on success; it has no failure method.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.RhSettingConfigBean;

public interface GetRhSettingConfigListener {

    /**
     * 成功回调
     */
    void getRhSettingConfigSuc(RhSettingConfigBean data);
}
