// Stand-in for the ss.union game SDK (not served): result of VGameCore.init.
package com.ss.union.game.sdk.core.init.callback;

public interface LGSdkInitCallback {
    void onInitFailed(int errorCode, String errorMessage);

    void onInitSuccess(String shumeiID, String deviceID, String ssID, String uuID);
}
