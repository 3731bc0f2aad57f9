/*
 * Checks that logout and exit each report onResult(8, …) to the game. The logout also removes the
 * floating ball and empties the saved login token.
 */
package com.taldalia.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldalia.example.ExampleGameActivity;
import com.taldalia.example.GameRun;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.view.floatview.FloatingViewManager;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @Test
    public void logoutAndExitReportToTheGame() {
        GameRun.start(true);
        StandInServer.createAccount("leaver", "secret123");
        GameRun.loginAs("leaver", "secret123");
        // The ball is awaited first, so its removal below is caused by the logout.
        GameRun.idleUntil("the ball", () -> FloatingViewManager.getInstance().floatingView != null);

        TaldaLiaSDK.getInstance().logout();
        GameRun.idleUntil("the ball to go", () -> FloatingViewManager.getInstance().floatingView == null);
        assertTrue(GameRun.hasResult("onResult(8, \"logout\")"));
        // The token is cleared to an empty string, not to null.
        assertEquals("", LeLanConfig.login_token);

        TaldaLiaSDK.getInstance().exit();
        // The exit report is checked with no idling: it must already be the game's last result
        // when exit returns.
        assertEquals("onResult(8, \"exit\")", ExampleGameActivity.RESULTS.get(ExampleGameActivity.RESULTS.size() - 1));
    }
}
