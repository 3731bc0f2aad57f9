/*
 * A player verified at age 15 logs in while the server's nonage window spans the current time. The
 * test checks that NoGrowUpCanNotEnter opens and the game gets no login result, and that the
 * screen's help entry then leads to a switch-account callback.
 */
package com.taldalia.account;

import static org.junit.Assert.assertFalse;

import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.NoGrowUpCanNotEnter;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class NightWindowTest {

    @Test
    public void aMinorLoggingInsideTheClosedHoursCannotEnterAndTheGameIsNotTold() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        StandInServer.start();
        StandInServer.setInit("adult", "display");
        // The window runs from one hour (3600000 ms) before now to one hour after, so the login a
        // moment later always falls inside it.
        StandInServer.setInit("nonage_time_st", format.format(new Date(now - 3600000)));
        StandInServer.setInit("nonage_time_end", format.format(new Date(now + 3600000)));
        GameRun.start(true);
        String uid = StandInServer.createAccount("minor001", "secret01");
        StandInServer.verifyRealName(uid, "李雷", AccountRun.idNumberAged(15));

        AccountLogin login = GameRun.accountLogin();
        GameRun.submitLogin(login, "minor001", "secret01");
        NoGrowUpCanNotEnter closed = GameRun.next(NoGrowUpCanNotEnter.class);
        // No onLoginResult of any kind: the game must not hear of a blocked login.
        assertFalse(GameRun.hasResult("onLoginResult("));

        GameRun.click(closed, "help_imageview_ll");
        GameRun.idleUntil("the switch back to login", () -> GameRun.hasResult("onSwitchAccount()"));
    }
}
