// Stand-in for the ss.union game SDK (not served): answer to a coin-pay (galaxy) support query.
package com.ss.union.game.sdk.pay.callback;

public interface LGPayGalaxySupportCallback {
    /** Coin pay is not available; code and message say why. */
    void onResponse(int code, String message);

    void onSupport(int monetaryBalance, int monetaryAmount);
}
