/*
 * Robolectric test of password recovery by SMS. It creates an account on StandInServer, opens the
 * forget screen from the login screen, and submits a wrong code to check that nothing changes. It
 * then submits the real code and checks that the password changed and that the game was logged in
 * as that account. Finally it switches login and uses AccountRun to show the old password is
 * refused and the new one accepted.
 */
package com.taldalia.account;

import static org.junit.Assert.assertEquals;

import com.taldalia.example.ExampleGameActivity;
import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.ForgetActivity;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {

    private static final String PHONE = "13800001111";

    @Test
    public void smsCodeResetsThePasswordWhichThenLogsInAndTheOldOneNoLonger() {
        GameRun.start(true);
        String uid = StandInServer.createAccount("player01", "secret01", PHONE);
        GameRun.click(GameRun.accountLogin(), "forget_password_rl");
        ForgetActivity forget = GameRun.next(ForgetActivity.class);

        GameRun.type(forget, "phone_ed", PHONE);
        GameRun.click(forget, "btn_getsmscode");
        GameRun.idleUntil("the SMS code", () -> StandInServer.smsCode(PHONE, "findpwd_auth") != null);
        String code = StandInServer.smsCode(PHONE, "findpwd_auth");
        // Always differs from the real code: if the server sent 000000, 111111 is typed instead.
        GameRun.type(forget, "smscode_ed", code.equals("000000") ? "111111" : "000000");
        GameRun.type(forget, "newpsw_ed", "newpass02");
        GameRun.click(forget, "account_password_findbtn");
        GameRun.idleUntil("the wrong code's refusal", () -> "verification code wrong".equals(GameRun.toast()));
        // The old password must still be stored, showing that the refused code left the account
        // alone.
        assertEquals("secret01", StandInServer.account(uid).get("password"));

        GameRun.type(forget, "smscode_ed", code);
        GameRun.click(forget, "account_password_findbtn");
        // The reset logs the player straight in; the wait ends once the game has received
        // onLoginResult.
        GameRun.idleUntil("the login after the reset", () -> GameRun.hasResult("onLoginResult("));
        assertEquals("newpass02", StandInServer.account(uid).get("password"));
        // The game's token must carry this account's uid, so the login belongs to the reset
        // account.
        assertEquals(uid, ExampleGameActivity.token.getSdkUserID());

        TaldaLiaSDK.getInstance().switchLogin();
        AccountLogin login = GameRun.accountLogin();
        AccountRun.oldPasswordRefusedNewOneLogsIn(login, "player01", "secret01", "newpass02");
        assertEquals(uid, ExampleGameActivity.token.getSdkUserID());
    }
}
