// Stand-in for the ss.union game SDK (not served): result of creating a pay order.
package com.ss.union.game.sdk.pay.callback;

import com.ss.union.game.sdk.pay.model.CreateOrderResult;

public interface CreateOrderCallback {
    void onFailure(int code, String message);

    void onSuccess(CreateOrderResult result);
}
