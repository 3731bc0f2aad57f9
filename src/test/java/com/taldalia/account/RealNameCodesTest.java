/*
 * Uses two accounts in one run, with switchLogin between them. The first account is real-named on
 * the server while its real-name screen is already open, so the screen's own submission meets an
 * account that is already verified. The second account uses up its tries with wrong ID numbers
 * until the server refuses any more. Each branch is read off what the game received, counted by
 * GameRun, and what the screen shows.
 */
package com.taldalia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.game.ui.activity.RealNameFailureActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The real-name screen's branches on 2207 (verified meanwhile: a success with the server's age) and 2225 (no tries left). */
@RunWith(RobolectricTestRunner.class)
public class RealNameCodesTest {

    @Test
    public void verifiedMeanwhileCountsAsSuccessAndNoTriesLeftShowsTheHelpDialog() {
        StandInServer.start();
        StandInServer.setInit("card_auth_name", "display");
        GameRun.start(true);
        String first = StandInServer.createAccount("player01", "secret01");
        StandInServer.createAccount("player02", "secret02");

        GameRun.loginAs("player01", "secret01");
        RealNameActivity realName = GameRun.next(RealNameActivity.class);
        // This verification happens behind the open screen, so the submission below reaches an
        // account the server already holds as real-named.
        assertEquals(12, StandInServer.verifyRealName(first, "李四", AccountRun.idNumberAged(12)));
        GameRun.type(realName, "realname_ed", "张三");
        GameRun.type(realName, "identitynumber_ed", AccountRun.idNumberAged(40));
        GameRun.click(realName, "affirm");
        // The game receives the age the server holds, 12, not the 40 of the ID just typed, and it
        // receives it exactly once.
        GameRun.idleUntil("the 2207 result", () -> GameRun.hasResult("onRealNameResult("));
        assertEquals(1, GameRun.count("onRealNameResult(12)"));

        TaldaLiaSDK.getInstance().switchLogin();
        GameRun.loginAs("player02", "secret02");
        realName = GameRun.next(RealNameActivity.class);
        GameRun.type(realName, "realname_ed", "王五");
        // Four wrong numbers, each ending in the count of tries still left (4, 3, 2, 1), so no two
        // are the same; after each, the failure screen shows that count.
        for (int left = 4; left >= 1; left--) {
            GameRun.type(realName, "identitynumber_ed", "11010120001301123" + left);
            GameRun.click(realName, "affirm");
            RealNameFailureActivity failure = GameRun.next(RealNameFailureActivity.class);
            assertEquals("（还剩余" + left + "次认证机会）", AccountRun.shown(failure, "show_remain_time"));
        }
        // A fifth wrong number, after the last try was used.
        GameRun.type(realName, "identitynumber_ed", "110101200013011235");
        GameRun.click(realName, "affirm");
        GameRun.idleUntil("the 2225 dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(ResourceUtil.getId(realName, "dialog_content"));
        assertEquals("no verification tries left, contact customer service", content.getText().toString());
        // Running out of tries gives the game no real-name result, so the count stays at the one
        // left by the first account.
        assertEquals(1, GameRun.count("onRealNameResult("));
        // The real-name screen stays open under the dialog.
        assertFalse(realName.isFinishing());
    }
}
