// Stand-in for the ss.union game SDK (not served): answer to a pay-support query.
package com.ss.union.game.sdk.pay.callback;

public interface LGPaySupportCallback {
    void onResponse(int code, String message);
}
