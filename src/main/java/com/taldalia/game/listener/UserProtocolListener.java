/*
 * Callback delivering a UserProtocolBean on success, with no failure method.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.UserProtocolBean;

public interface UserProtocolListener {

    void getUserProtocolsuccess(UserProtocolBean data);
}
