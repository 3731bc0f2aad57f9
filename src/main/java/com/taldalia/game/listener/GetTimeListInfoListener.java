/*
 * Callback passing a TimeBean on success or a message string on failure.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.TimeBean;

public interface GetTimeListInfoListener {

    void getTimeListInfoSuccess(TimeBean userBean);

    void getTimeListInfoFail(String msg);
}
