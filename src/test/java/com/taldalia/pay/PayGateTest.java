/*
 * Checks the two gates in front of pay under the hard policy. Before login, pay is refused with a
 * toast and no order. After login, an unverified account is sent to the real-name hint first. Once
 * the player fills in a name and an adult ID number, the same pay goes on to the pay screen, where
 * the order is made and the account is marked real.
 */
package com.taldalia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.game.ui.activity.RealNameTrip;
import com.taldalia.game.ui.activity.WebPayActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayGateTest {

    @Test
    public void payNeedsALoginAndUnderHardPolicyARealNameFirst() throws Exception {
        StandInServer.setInit("auth_pay", "hard");
        // visitor_pay is set as well, so the first refusal comes from there being no login at all.
        StandInServer.setInit("visitor_pay", "display");
        GameRun.start(true);

        // Before login: refused with a toast, no order.
        ShadowToast.reset();
        TaldaLiaSDK.getInstance().pay(PayRun.product("gem_60", "60 Gems", 600));
        // The fixed toast that asks for a login before paying.
        assertEquals("请先登录后再支付", ShadowToast.getTextOfLatestToast());
        assertTrue(StandInServer.orderIds().isEmpty());

        // Logged in but not verified: the real-name hint comes first; once verified, the same pay goes on.
        String uid = StandInServer.createAccount("payer02", "secret02");
        GameRun.loginAs("payer02", "secret02");
        TaldaLiaSDK.getInstance().pay(PayRun.product("gem_60", "60 Gems", 600));
        RealNameTrip trip = GameRun.next(RealNameTrip.class);
        // No order exists while the real-name hint is up; pay is held until verification.
        assertTrue(StandInServer.orderIds().isEmpty());
        GameRun.click(trip, "real_name_trip_confirm");
        RealNameActivity realName = GameRun.next(RealNameActivity.class);
        ((EditText) realName.findViewById(ResourceUtil.getId(realName, "realname_ed"))).setText("Han Meimei");
        ((EditText) realName.findViewById(ResourceUtil.getId(realName, "identitynumber_ed"))).setText(PayRun.idNumber(30));
        GameRun.click(realName, "affirm");
        // The pay screen opens on its own after affirm, and loading its page makes the order.
        PayRun.loadPage(GameRun.next(WebPayActivity.class));
        assertEquals("true", StandInServer.account(uid).get("is_real"));
        assertEquals("gem_60", StandInServer.order(StandInServer.orderIds().get(0)).get("product_id"));
    }
}
