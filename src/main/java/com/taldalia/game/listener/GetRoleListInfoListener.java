/*
 * Callback passing a UserBean on success or a message string on failure.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.UserBean;

public interface GetRoleListInfoListener {

    void getRoleListInfoSuccess(UserBean info);

    void getRoleListInfoFail(String msg);
}
