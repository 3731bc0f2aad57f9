/*
 * After a first password login, a logout and a new login open AutoLogin for the last account. That
 * screen logs in with the saved token and gives the game its second result for the same uid. The
 * token the SDK then holds is the one StandInServer keeps for the account.
 */
package com.taldalia.login;

import static org.junit.Assert.assertEquals;

import com.taldalia.example.ExampleGameActivity;
import com.taldalia.example.GameRun;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.ui.activity.AutoLogin;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    @Test
    public void theLastAccountLogsInAgainWithItsToken() {
        GameRun.start(true);
        String uid = StandInServer.createAccount("player02", "secret02");
        GameRun.loginAs("player02", "secret02");

        TaldaLiaSDK.getInstance().logout();
        TaldaLiaSDK.getInstance().login();
        GameRun.next(AutoLogin.class);
        // loginAs gave the first result, so the automatic login is the second.
        LoginRun.waitLogins(2);
        assertEquals(uid, ExampleGameActivity.token.getSdkUserID());
        // LeLanConfig.login_token must match the server's current token for this uid.
        assertEquals(StandInServer.accountToken(uid), LeLanConfig.login_token);
    }
}
