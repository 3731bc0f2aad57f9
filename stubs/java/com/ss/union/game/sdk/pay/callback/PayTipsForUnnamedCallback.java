// Stand-in for the ss.union game SDK (not served): outcome of the real-name tips shown before paying.
package com.ss.union.game.sdk.pay.callback;

public interface PayTipsForUnnamedCallback {
    void onSuccess(boolean isRealNameValid, boolean isAdult);

    void onCancel();
}
