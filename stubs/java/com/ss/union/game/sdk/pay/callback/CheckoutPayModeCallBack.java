// Stand-in for the ss.union game SDK (not served): the pay mode the user picked.
package com.ss.union.game.sdk.pay.callback;

public interface CheckoutPayModeCallBack {
    void onCheckoutGalaxyPayMode();

    void onCheckoutNativePayMode();
}
