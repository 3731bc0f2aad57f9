/*
 * Callback that hands back a ZfbBindingBean result; it has no failure method.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.ZfbBindingBean;

public interface ZfbLoginBindingListener {

    void zfbLoginBindingCallback(ZfbBindingBean bindingBean);
}
