// Stand-in for the ss.union game SDK (not served): the minor-pay tips were closed.
package com.ss.union.game.sdk.pay.callback;

public interface PayTipsForYoungCallback {
    void onClose();
}
