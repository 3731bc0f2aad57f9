/*
 * Checks that a pay request made after StandInServer expired the account's token still opens the
 * web pay page. The SDK must first obtain a new token and put it in the page URL, and the order
 * created when the page loads must belong to the same account.
 */
package com.taldalia.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.WebPayActivity;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTokenExpiredTest {

    @Test
    public void anExpiredTokenIsRefreshedAndThePayGoesOn() throws Exception {
        GameRun.start(true);
        String uid = StandInServer.createAccount("payer04", "secret04");
        GameRun.loginAs("payer04", "secret04");
        String old = StandInServer.accountToken(uid);
        StandInServer.expireToken(uid);

        TaldaLiaSDK.getInstance().pay(PayRun.product("gem_60", "60 Gems", 600));
        WebPayActivity screen = GameRun.next(WebPayActivity.class);
        String fresh = StandInServer.accountToken(uid);
        assertNotEquals(old, fresh);
        // Matching "&" on both sides makes sure the whole token is one query parameter of its own,
        // not the start of a longer value.
        assertTrue(PayRun.pageUrl(screen).contains("&token=" + fresh + "&"));
        PayRun.loadPage(screen);
        assertEquals(uid, StandInServer.order(StandInServer.orderIds().get(0)).get("account_id"));
    }
}
