/*
 * Checks that an ad reward order left in OrderHistory, whose server callback never arrived, is
 * sent on the next login. The player logs in once so the token and ad slot exist. The test writes
 * an order by hand, logs out and back in through AutoLogin, then waits for the fusion server to
 * record a reward while the local order store empties.
 */
package com.taldalia.share;

import static org.junit.Assert.assertEquals;

import com.taldalia.example.ExampleGameActivity;
import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.AutoLogin;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.ToBidSDK;
import com.taldalia.sdk.tobid.OrderHistory;
import com.taldalia.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PendingAdOrderTest {

    @Test
    public void anOrderWhoseCallbackNeverGotThroughIsSentAfterTheNextLogin() throws Exception {
        GameRun.start(true);
        StandInServer.createAccount("adplayer2", "pass123456");
        // The order's adCode must match the configured slot, so the test waits for that config
        // before writing the order.
        RewardedAdTest.adConfigArrived();
        GameRun.loginAs("adplayer2", "pass123456");

        // As a reward of an earlier run left it when the run ended before its callback got through.
        String orderId = ExampleGameActivity.token.getUserID() + "1700000000000";
        JSONObject order = new JSONObject();
        order.put("uid", ExampleGameActivity.token.getUID());
        order.put("adCode", "2073391");
        // getCallbackJson builds the ext payload the way a live reward would. Its last argument,
        // "ord-88", comes back later as the extension in the server's extra field.
        order.put("ext", ToBidSDK.getInstance().getCallbackJson("r2", "s1", "gem_30", 30, 300, "ord-88"));
        OrderHistory.setOrder(RuntimeEnvironment.getApplication(), orderId, order.toString());

        // The order is only written after the first login, so it is not sent until the logout and
        // login that follow.
        TaldaLiaSDK.getInstance().logout();
        TaldaLiaSDK.getInstance().login();
        GameRun.next(AutoLogin.class);
        GameRun.idleUntil("the pending order to reach the fusion server",
                () -> !StandInServer.adRewards().isEmpty() && RewardedAdTest.pendingOrders() == 0);
        Map<String, String> reward = StandInServer.adRewards().get(0);
        assertEquals(orderId, reward.get("trans_id"));
        assertEquals("ord-88", new JSONObject(reward.get("extra")).getString("extension"));
    }
}
