/*
 * Follows a visitor's play time from the device to the server. With a 60-minute trial and nothing
 * played, login shows the full remaining time. The exit watch service that login started is then
 * run by hand, and its play counter stores time in DBUtils under the account's uid. Removing the
 * task makes the service upload what was stored, which the server then reports under the "1" key.
 */
package com.taldalia.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.RealNameHint;
import com.taldalia.game.utils.CheckExitService;
import com.taldalia.game.utils.DBUtils;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VisitorPlayTimeTest {

    @Test
    public void aVisitorSeesTheTimeLeftAndThePlayedTimeReachesTheServerWhenTheGameIsSweptAway() {
        StandInServer.start();
        StandInServer.setInit("visitor", "display");
        StandInServer.setInit("visitor_duration", "60");
        GameRun.start(true);
        String uid = StandInServer.createAccount("visitor01", "secret01");
        GameRun.loginAs("visitor01", "secret01");

        RealNameHint hint = GameRun.next(RealNameHint.class);
        // Nothing of the trial has been used, so the remaining time equals the full 60 minutes.
        assertEquals("根据国家相关规定，未提交实名信息仅有60分钟游戏体验时间，当前剩余体验时间为60分钟；认证实名信息后可深度体验游戏。",
                AccountRun.shown(hint, "exercise_show"));
        GameRun.click(hint, "goback");

        // The login started the exit watch; the play counter stores each 15 seconds of play on the device.
        Intent watch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The first service start the application recorded must be CheckExitService.
        assertEquals(CheckExitService.class.getName(), watch.getComponent().getClassName());
        // Robolectric records a started service but does not run it, so the test builds the
        // service from that intent and delivers one start command itself.
        CheckExitService service = Robolectric.buildService(CheckExitService.class, watch).create().startCommand(0, 1).get();
        // This waits in real time: idleUntil sleeps between idles, and its 45-second limit leaves
        // room for the first 15-second step.
        GameRun.idleUntil("15 seconds of play stored", () -> DBUtils.getInstance().getThisData(uid) >= 15);
        // onTaskRemoved is the Service callback Android calls when the app's task is removed; the
        // test calls it directly, with no root intent.
        service.onTaskRemoved(null);
        GameRun.idleUntil("the upload", () -> StandInServer.playSeconds(uid, "1") > 0);
        // The server receives exactly the 15 seconds stored before the task was removed.
        assertEquals(15, StandInServer.playSeconds(uid, "1"));
    }
}
