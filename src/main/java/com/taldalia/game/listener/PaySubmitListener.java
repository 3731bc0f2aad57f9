/*
 * Callback that hands over a PayOrderBean; it has no separate failure method.
 */
package com.taldalia.game.listener;

import com.taldalia.game.bean.PayOrderBean;

public interface PaySubmitListener {

    void getPayOrder(PayOrderBean payOrderBean);
}
