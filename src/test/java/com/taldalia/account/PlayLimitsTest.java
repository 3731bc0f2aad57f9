/*
 * Checks that two accounts already at their limits on the server are stopped at login. The server
 * settings and both accounts' play time are all written before either account logs in, because the
 * limits come from what the server holds at that moment. Each account then logs in through
 * GameRun.loginAs, and the test reads the screen it is sent to: the visitor's trial hint for the
 * first, the minor's daily-stop screen for the second.
 */
package com.taldalia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.NoGrowUpHint;
import com.taldalia.game.ui.activity.RealNameHint;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The limits the server's count of today's play time sets at login: a visitor's trial time and a minor's daily time. */
@RunWith(RobolectricTestRunner.class)
public class PlayLimitsTest {

    @Test
    public void aVisitorWithTheTrialUsedUpAndAMinorPastTheDailyTimeAreStopped() {
        StandInServer.start();
        StandInServer.setInit("visitor", "display");
        StandInServer.setInit("visitor_duration", "60");
        StandInServer.setInit("adult", "display");
        StandInServer.setInit("nonage_duration", "60");
        StandInServer.setInit("nonage_time_st", "");
        StandInServer.setInit("nonage_time_end", "");
        GameRun.start(true);
        String visitor = StandInServer.createAccount("visitor01", "secret01");
        String minor = StandInServer.createAccount("minor001", "secret02");
        // 3600 seconds is the full 60 minutes of visitor_duration, so this visitor has no trial
        // time left.
        StandInServer.addPlayTime(visitor, "1", 3600);
        // verifyRealName returns the age the server derives from the ID number; 12 makes this
        // second account a minor.
        assertEquals(12, StandInServer.verifyRealName(minor, "李雷", AccountRun.idNumberAged(12)));
        // Three entries of 1200 seconds make 3600 seconds, which reaches the 60 minutes of
        // nonage_duration.
        for (int i = 0; i < 3; i++) {
            StandInServer.addPlayTime(minor, "2", 1200);
        }

        GameRun.loginAs("visitor01", "secret01");
        RealNameHint hint = GameRun.next(RealNameHint.class);
        assertEquals("您的游戏体验时长已达60分钟，认证实名信息后可深度体验游戏，享受健康游戏生活。", AccountRun.shown(hint, "exercise_show"));
        GameRun.click(hint, "goback");
        // Going back from the used-up trial hint leaves it open, so the visitor cannot dismiss it
        // and play on.
        assertFalse(hint.isFinishing());

        // switchLogin brings the login screen back, which loginAs waits for, so the second account
        // logs in along the same path.
        TaldaLiaSDK.getInstance().switchLogin();
        GameRun.loginAs("minor001", "secret02");
        NoGrowUpHint stop = GameRun.next(NoGrowUpHint.class);
        assertEquals("您今日累计游戏时间已超过60分钟，根据健康游戏规则，您今日将无法体验游戏。请合理安排时间，劳逸结合。",
                AccountRun.shown(stop, "exercise_show"));
    }
}
