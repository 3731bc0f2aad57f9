/*
 * Checks that a verified 12-year-old is held to the server's payment limit. Pay policy is set to
 * hard and the curfew window is cleared. A 60 payment is refused with a hint screen showing the
 * server's limit message, and no order is made. A 6 payment opens the pay screen, whose page
 * creates the order.
 */
package com.taldalia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.AdultPayHint;
import com.taldalia.game.ui.activity.WebPayActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MinorPayTest {

    @Test
    public void aMinorIsHeldToTheServersPaymentLimit() throws Exception {
        // auth_pay "hard" makes real-name verification a condition of paying.
        StandInServer.setInit("auth_pay", "hard");
        StandInServer.setInit("adult", "display");
        // No curfew window, so that the minor's login does not depend on the hour.
        StandInServer.setInit("nonage_time_st", "");
        StandInServer.setInit("nonage_time_end", "");
        GameRun.start(true);
        String uid = StandInServer.createAccount("minor01", "secret01");
        // verifyRealName returns the age the server computes from the ID number, so 12 here
        // confirms the generated number gives that age.
        assertEquals(12, StandInServer.verifyRealName(uid, "Li Lei", PayRun.idNumber(12)));
        GameRun.loginAs("minor01", "secret01");

        // 60 is over the single-payment limit of a 12-year-old: the hint shows the server's message, no order.
        TaldaLiaSDK.getInstance().pay(PayRun.product("gem_600", "600 Gems", 6000));
        AdultPayHint hint = GameRun.next(AdultPayHint.class);
        TextView text = hint.findViewById(ResourceUtil.getId(hint, "exercise_show"));
        // The hint shows the server's limit message followed by a fixed sentence the app appends.
        assertEquals("a single payment may not exceed 50。请合理安排游戏时间，劳逸结合", text.getText().toString());
        assertTrue(StandInServer.orderIds().isEmpty());

        // 6 is within the limits: the pay screen opens and the order is made.
        TaldaLiaSDK.getInstance().pay(PayRun.product("gem_60", "60 Gems", 600));
        // The order is created while the pay page's bridge calls run, so it is counted only after
        // loadPage.
        PayRun.loadPage(GameRun.next(WebPayActivity.class));
        assertEquals(1, StandInServer.orderIds().size());
        assertEquals("gem_60", StandInServer.order(StandInServer.orderIds().get(0)).get("product_id"));
    }
}
