/*
 * Walks the account-login screen through three submits against StandInServer. An empty name is
 * refused on the screen itself, a wrong password is refused by the server, and the right password
 * gives the game its first login. A switchLogin then reopens MainLoginActivity, whose drop-down
 * must already hold the saved account. Its token login gives the second result for the same uid.
 */
package com.taldalia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.taldalia.example.ExampleGameActivity;
import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.AccountLogin;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @Test
    public void emptyAccountAndWrongPasswordAreRefusedThenTheRightOneLogsInAndIsOfferedAgain() {
        GameRun.start(true);
        String uid = StandInServer.createAccount("player01", "secret01");
        AccountLogin login = GameRun.accountLogin();

        GameRun.submitLogin(login, "", "secret01");
        // The toast is compared at once, with no idling, so the empty-name refusal is raised on
        // the screen before any request could be answered.
        assertEquals(GameRun.text(login, "lelangf_account_length_remind"), GameRun.toast());

        GameRun.submitLogin(login, "player01", "wrong-pass");
        GameRun.idleUntil("the refusal", () -> "wrong password".equals(GameRun.toast()));
        // The refused password must not reach the game at all; a result here would also shift the
        // counts that LoginRun waits for below.
        assertFalse(GameRun.hasResult("onLoginResult("));

        // n is 1 because neither earlier submit produced an onLoginResult.
        LoginRun.accountLogin(login, "player01", "secret01", 1);
        assertEquals(uid, ExampleGameActivity.token.getSdkUserID());
        // The game sees two ids: the SDK uid of the account and the user id StandInServer derives
        // from it.
        assertEquals(StandInServer.fusionUserId(uid), ExampleGameActivity.token.getUserID());

        // After a switch, the login page offers the saved account; its token logs it in again.
        TaldaLiaSDK.getInstance().switchLogin();
        MainLoginActivity saved = GameRun.next(MainLoginActivity.class);
        assertEquals("player01", saved.dropDownListView.getSelectPhone().getName());
        GameRun.click(saved, "token_login");
        // LoginRun counts results across the whole test, so the token login is the second.
        LoginRun.waitLogins(2);
        assertEquals(uid, ExampleGameActivity.token.getSdkUserID());
    }
}
