/*
 * Has StandInServer mark the account's token expired after a first login. The next AutoLogin is
 * answered with a refresh: the login is repeated with a new token. The game gets the second result
 * for the same uid, and the server clears the expired flag.
 */
package com.taldalia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.taldalia.example.ExampleGameActivity;
import com.taldalia.example.GameRun;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.ui.activity.AutoLogin;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Code 1003 on the token login: the token is refreshed and the login repeated with the new one. */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

    @Test
    public void anExpiredTokenIsRefreshedAndTheLoginRepeated() {
        GameRun.start(true);
        String uid = StandInServer.createAccount("player03", "secret03");
        GameRun.loginAs("player03", "secret03");
        // The token is read before it expires so it can be compared with the one issued
        // afterwards.
        String expired = StandInServer.accountToken(uid);
        TaldaLiaSDK.getInstance().logout();
        StandInServer.expireToken(uid);

        TaldaLiaSDK.getInstance().login();
        GameRun.next(AutoLogin.class);
        LoginRun.waitLogins(2);
        assertEquals(uid, ExampleGameActivity.token.getSdkUserID());
        // A different token proves the refresh ran and was used.
        assertNotEquals(expired, LeLanConfig.login_token);
        // The flag is stored as the string "false" once the refreshed login succeeds.
        assertEquals("false", StandInServer.account(uid).get("token_expired"));
    }
}
