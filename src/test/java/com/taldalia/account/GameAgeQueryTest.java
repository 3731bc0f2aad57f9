/*
 * Sets the init entry visitor to display on StandInServer, logs in an unverified account and
 * closes the first real-name prompt. It then checks that queryAge gives -1, and that
 * extendedFunctionInterface 1001 opens a prompt and reports false, 0. After an entry for age 25,
 * it checks that the server record and a second queryAge both give 25.
 */
package com.taldalia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.RealNameHint;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** queryAge and showVisitorsTime (extendedFunctionInterface 1001) asked by the game, before and after a real-name entry. */
@RunWith(RobolectricTestRunner.class)
public class GameAgeQueryTest {

    @Test
    public void anUnverifiedPlayerIsAskedForARealNameAndThenTheGameLearnsTheAge() {
        StandInServer.start();
        StandInServer.setInit("visitor", "display");
        GameRun.start(true);
        String uid = StandInServer.createAccount("player01", "secret01");
        GameRun.loginAs("player01", "secret01");
        // Closing the first prompt without an entry keeps the player unverified for the first
        // queryAge.
        GameRun.click(GameRun.next(RealNameHint.class), "goback");

        TaldaLiaSDK.getInstance().queryAge(0);
        GameRun.idleUntil("the age answer", () -> GameRun.hasResult("onQueryAgeResult("));
        // Exactly one answer, and it is -1 while no real name is on record.
        assertEquals(1, GameRun.count("onQueryAgeResult(-1)"));

        TaldaLiaSDK.getInstance().extendedFunctionInterface(1001, "{\"total_play_time\":0}");
        RealNameHint hint = GameRun.next(RealNameHint.class);
        // The prompt opened by 1001 must carry isGameRealName set to true.
        assertTrue(hint.getIntent().getBooleanExtra("isGameRealName", false));
        assertEquals(1, GameRun.count("onExtendedFunctionInterfaceResult(1001, false, 0)"));
        GameRun.type(hint, "realname_ed", "张三");
        // An ID number whose holder turned 25 yesterday, so the age the server records is exactly
        // 25.
        GameRun.type(hint, "identitynumber_ed", AccountRun.idNumberAged(25));
        GameRun.click(hint, "affirm");
        GameRun.idleUntil("the real-name result", () -> GameRun.hasResult("onRealNameResult(25)"));
        assertEquals("25", StandInServer.account(uid).get("age"));

        TaldaLiaSDK.getInstance().queryAge(0);
        GameRun.idleUntil("the second age answer", () -> GameRun.hasResult("onQueryAgeResult(25)"));
    }
}
