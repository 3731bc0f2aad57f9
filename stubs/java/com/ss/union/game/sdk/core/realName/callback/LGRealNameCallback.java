// Stand-in for the ss.union game SDK (not served): real-name result listener.
package com.ss.union.game.sdk.core.realName.callback;

public interface LGRealNameCallback {
    void onSuccess(boolean isRealNameValid, boolean isAdult);

    void onFail(int code, String msg);
}
