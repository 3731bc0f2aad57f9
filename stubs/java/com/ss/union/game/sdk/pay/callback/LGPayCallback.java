// Stand-in for the ss.union game SDK (not served): pay result; 0 is paid.
package com.ss.union.game.sdk.pay.callback;

public interface LGPayCallback {
    void onPayResult(int code, String message);
}
