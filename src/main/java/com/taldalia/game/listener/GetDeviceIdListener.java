/*
 * Callback delivering a DeviceIdBean on success; it declares no failure method.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.DeviceIdBean;

public interface GetDeviceIdListener {

    void  getDeviceIdSuccess(DeviceIdBean data);
}
