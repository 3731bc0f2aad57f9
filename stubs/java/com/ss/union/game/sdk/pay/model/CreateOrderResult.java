// Stand-in for the ss.union game SDK (not served): a created pay order.
package com.ss.union.game.sdk.pay.model;

public class CreateOrderResult {
    public String orderId;
    public String payInfo;
    public String orderData;

    public CreateOrderResult() {
    }
}
