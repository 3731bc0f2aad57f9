/*
 * Checks both ways of switching accounts. One is the account center page's SwitchAccount action;
 * the other is the game's own switchLogin call. Each must report onSwitchAccount to the game,
 * remove the ball and return to the login screen. Between the two, the login screen's token login
 * signs the earlier account back in and the ball returns. switches and waitForBall read the shared
 * state the test waits on.
 */
package com.taldalia.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.taldalia.example.ExampleGameActivity;
import com.taldalia.example.GameRun;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.ui.activity.AccountCenter;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.view.floatview.FloatingViewManager;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest {

    /**
     * Counts exact "onSwitchAccount()" lines across the whole RESULTS list, so the count grows
     * with each switch in the test: 1 after the first and 2 after the second.
     */
    private static int switches() {
        int n = 0;
        for (String line : ExampleGameActivity.RESULTS) {
            n += line.equals("onSwitchAccount()") ? 1 : 0;
        }
        return n;
    }

    /**
     * Existing alone is not enough; the view must also be attached to a window before the test
     * goes on.
     */
    private static void waitForBall() {
        GameRun.idleUntil("the ball", () -> FloatingViewManager.getInstance().floatingView != null
                && FloatingViewManager.getInstance().floatingView.isAttachedToWindow());
    }

    @Test
    public void switchingFromTheAccountCenterOrTheGameTellsTheGameAndBringsBackLogin() {
        GameRun.start(true);
        String uid = StandInServer.createAccount("firstplayer", "secret123");
        GameRun.loginAs("firstplayer", "secret123");
        waitForBall();

        TaldaLiaSDK.getInstance().showAccountCenter();
        GameRun.next(AccountCenter.class);
        PagesRun.fromPage(AccountCenter.webView, "SwitchAccount", "");
        // The switch is done only when the game has been told and the ball is gone; both happen
        // after the bridge call returns.
        GameRun.idleUntil("the switch", () -> switches() == 1 && FloatingViewManager.getInstance().floatingView == null);
        assertNull(TaldaLiaSDK.getInstance().getUToken());
        // The stored login token is cleared to an empty string, while getUToken returns null.
        assertEquals("", LeLanConfig.login_token);

        // the login screen is back, offering the account used before; its token login brings the ball back
        MainLoginActivity login = GameRun.next(MainLoginActivity.class);
        // token_login signs in again with the token of the account used before, with no name or
        // password typed.
        GameRun.click(login, "token_login");
        // logins() counts completed logins over the whole test, so 2 means this second login
        // finished.
        GameRun.idleUntil("the second login", () -> GameRun.logins() == 2);
        assertEquals(uid, TaldaLiaSDK.getInstance().getUToken().getSdkUserID());
        waitForBall();

        TaldaLiaSDK.getInstance().switchLogin();
        GameRun.idleUntil("the second switch", () -> switches() == 2 && FloatingViewManager.getInstance().floatingView == null);
        GameRun.next(MainLoginActivity.class);
    }
}
