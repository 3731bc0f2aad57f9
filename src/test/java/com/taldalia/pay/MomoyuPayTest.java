/*
 * Checks the vendor pay selected by the pay_sdk init value. A pay call submits an order with the
 * account, product, amount and channel. When the vendor answers that it was not paid, the order
 * stays unpaid, no toast is shown and no ad pay report reaches the game.
 */
package com.taldalia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.taldalia.example.GameRun;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MomoyuPayTest {

    @Test
    public void theNoAccountPaySubmitsTheOrderAndItStaysUnpaid() {
        StandInServer.setInit("pay_sdk", "momoyu");
        GameRun.start(true);
        String uid = StandInServer.createAccount("payer03", "secret03");
        GameRun.loginAs("payer03", "secret03");
        // Toasts from login are cleared so the count checked after settling starts at zero.
        ShadowToast.reset();

        TaldaLiaSDK.getInstance().pay(PayRun.product("gem_120", "120 Gems", 1200));
        GameRun.idleUntil("the submitted order", () -> StandInServer.orderIds().size() == 1);
        Map<String, String> order = StandInServer.order(StandInServer.orderIds().get(0));
        assertEquals(uid, order.get("account_id"));
        assertEquals("gem_120", order.get("product_id"));
        // The price of 1200 in fen is recorded on the order as "12.0".
        assertEquals("12.0", order.get("amount"));
        assertEquals("momoyu", order.get("channel"));

        // The vendor's no-account pay answers "not paid", which the code leaves without a word.
        PayRun.settle();
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("false", StandInServer.order(order.get("order_id")).get("paid"));
        // onAdPayDataReport is reported to the game only for a paid order, so none appears for
        // this one.
        assertFalse(GameRun.hasResult("onAdPayDataReport("));
    }
}
