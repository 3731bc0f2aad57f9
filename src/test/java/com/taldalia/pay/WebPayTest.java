/*
 * Opens two web pay pages in a row and follows the orders they create through the SDK's polling of
 * unpaid orders. Each loaded page adds an order on StandInServer and a cached LeLanPayParams entry
 * with a retry count. PayRun.settle and PayRun.nextPoll advance the poll clock. Only the order
 * marked paid is reported to the game, exactly once, and it leaves the cache. The other order
 * stays cached with fewer retries.
 */
package com.taldalia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taldalia.example.ExampleGameActivity;
import com.taldalia.example.GameRun;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.ui.activity.WebPayActivity;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebPayTest {

    @Test
    public void twoProductsMakeTwoOrdersAndOnlyThePaidOneReachesTheGameOnce() throws Exception {
        GameRun.start(true);
        String uid = StandInServer.createAccount("payer01", "secret01");
        GameRun.loginAs("payer01", "secret01");

        TaldaLiaSDK.getInstance().pay(PayRun.product("gem_60", "60 Gems", 600));
        WebPayActivity screen = GameRun.next(WebPayActivity.class);
        assertTrue(PayRun.pageUrl(screen).contains("/h5/pay?"));
        PayRun.loadPage(screen);
        // Waits until the first order's retry count is 9, which the test takes as one "unpaid"
        // answer having arrived before the second product is bought.
        GameRun.idleUntil("the first unpaid answer", () -> PayRun.retriesLeft(0) == 9);
        TaldaLiaSDK.getInstance().pay(PayRun.product("gem_300", "300 Gems", 3000));
        PayRun.loadPage(GameRun.next(WebPayActivity.class));
        GameRun.idleUntil("the second order cached", () -> PayRun.cachedOrders().size() == 2);
        PayRun.settle();

        List<String> ids = StandInServer.orderIds();
        assertEquals(2, ids.size());
        Map<String, String> gems60 = StandInServer.order(ids.get(0));
        Map<String, String> gems300 = StandInServer.order(ids.get(1));
        assertEquals(uid, gems60.get("account_id"));
        assertEquals("gem_60", gems60.get("product_id"));
        // Prices are passed in hundredths: 600 is recorded as amount 6.0 and 3000 as 30.0.
        assertEquals("6.0", gems60.get("amount"));
        assertEquals(uid, gems300.get("account_id"));
        assertEquals("gem_300", gems300.get("product_id"));
        assertEquals("30.0", gems300.get("amount"));

        // The order added first is paid: its one poller reports it once, however often the clock runs on.
        StandInServer.markPaid(ids.get(0));
        // Three more polls after payment must still leave the count at one, so a paid order is
        // never reported a second time.
        for (int i = 0; i < 3; i++) {
            PayRun.nextPoll();
        }
        assertEquals(1, GameRun.count("onAdPayDataReport({\"orderId\":\"" + ids.get(0)
                + "\",\"price\":600,\"productId\":\"gem_60\",\"productName\":\"60 Gems\"})"));

        // The unpaid order: answered "not paid", still polled with fewer retries, never reported.
        List<LeLanPayParams> left = PayRun.cachedOrders();
        assertEquals(1, left.size());
        assertEquals(ids.get(1), left.get(0).getOrderID());
        assertTrue(left.get(0).getRetryTime() < 10);
        assertEquals("false", StandInServer.order(ids.get(1)).get("paid"));
        assertFalse(GameRun.hasResult("onAdPayDataReport({\"orderId\":\"" + ids.get(1)));
    }
}
