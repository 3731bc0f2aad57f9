package com.taldalia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.taldalia.example.ExampleGameActivity;
import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @Test
    public void emptyAccountAndWrongPasswordAreRefusedThenTheRightOneLogsIn() {
        GameRun.start(true);
        String uid = StandInServer.createAccount("player01", "secret01");
        GameRun.next(MainLoginActivity.class);
        SMSRegister sms = GameRun.next(SMSRegister.class);
        LoginRun.agree(sms);
        GameRun.click(sms, "account_login_layout");
        AccountLogin login = GameRun.next(AccountLogin.class);

        LoginRun.type(login, "login_account_ed", "");
        LoginRun.type(login, "account_login_psw", "secret01");
        GameRun.click(login, "promptly_login");
        assertEquals(LoginRun.text(login, "lelangf_account_length_remind"), LoginRun.toast());

        LoginRun.type(login, "login_account_ed", "player01");
        LoginRun.type(login, "account_login_psw", "wrong-pass");
        GameRun.click(login, "promptly_login");
        GameRun.idleUntil("the refusal", () -> "wrong password".equals(LoginRun.toast()));
        assertFalse(GameRun.hasResult("onLoginResult("));

        LoginRun.type(login, "account_login_psw", "secret01");
        GameRun.click(login, "promptly_login");
        GameRun.idleUntil("the login result", () -> GameRun.hasResult("onLoginResult("));
        assertEquals(uid, ExampleGameActivity.token.getSdkUserID());
        assertEquals(StandInServer.fusionUserId(uid), ExampleGameActivity.token.getUserID());
    }
}
