/*
 * Callback that hands back a ZfbAuthInfoBean result; it has no failure method.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.ZfbAuthInfoBean;

public interface ZfbLogininfoListener {

    void zfbAuthinfoCallback(ZfbAuthInfoBean authInfoBean);
}
