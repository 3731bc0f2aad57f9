/*
 * Unticks the privacy box on the AutoLogin screen of a saved account and taps enter. The player is
 * sent to MainLoginActivity instead of being logged in, so the game keeps the single result from
 * the first login.
 */
package com.taldalia.login;

import static org.junit.Assert.assertEquals;

import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.AutoLogin;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginAgreementTest {

    @Test
    public void enterGameWithTheAgreementUntickedOpensTheLoginScreenInstead() {
        GameRun.start(true);
        StandInServer.createAccount("player04", "secret04");
        GameRun.loginAs("player04", "secret04");
        TaldaLiaSDK.getInstance().logout();
        TaldaLiaSDK.getInstance().login();
        AutoLogin screen = GameRun.next(AutoLogin.class);

        // The box starts ticked after an accepted first login; this click clears it.
        GameRun.click(screen, "privacy_checkbox");
        GameRun.click(screen, "enter_game");
        GameRun.next(MainLoginActivity.class);
        // Still 1: only the loginAs above reached the game.
        assertEquals(1, GameRun.logins());
    }
}
