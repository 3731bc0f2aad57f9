/*
 * Tests the change-password screen after a login. A wrong old password is refused, the right one
 * stores the new password and logs the player in again, and after switchLogin only the new
 * password works.
 */
package com.taldalia.account;

import static org.junit.Assert.assertEquals;

import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.ModifyPasswordActivity;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordTest {

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() {
        GameRun.start(true);
        String uid = StandInServer.createAccount("player01", "secret01");
        GameRun.loginAs("player01", "secret01");
        // Nothing in the SDK opens this screen; it is started as a declared screen of the SDK.
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();

        // The account field takes the user name here.
        GameRun.type(modify, "phone_ed", "player01");
        GameRun.type(modify, "oldpsw_ed", "not-mine1");
        GameRun.type(modify, "newpsw_ed", "newpass02");
        GameRun.click(modify, "account_password_findbtn");
        GameRun.idleUntil("the wrong old password's refusal", () -> "old password wrong".equals(GameRun.toast()));

        GameRun.type(modify, "oldpsw_ed", "secret01");
        GameRun.click(modify, "account_password_findbtn");
        // Two results: the first from loginAs, the second from the login that follows the change.
        GameRun.idleUntil("the login with the changed password", () -> GameRun.count("onLoginResult(") == 2);
        assertEquals("newpass02", StandInServer.account(uid).get("password"));

        TaldaLiaSDK.getInstance().switchLogin();
        AccountRun.oldPasswordRefusedNewOneLogsIn(GameRun.accountLogin(), "player01", "secret01", "newpass02");
    }
}
