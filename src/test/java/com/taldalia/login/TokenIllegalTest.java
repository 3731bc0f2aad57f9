/*
 * Has StandInServer revoke the account's tokens after a first login, then logs in again. The
 * saved-token AutoLogin fails and the player is moved to the SMS screen with a toast. The
 * automatic flag is cleared and the game keeps its single result.
 */
package com.taldalia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.taldalia.example.GameRun;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.ui.activity.AutoLogin;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Code 1006 on the token login: the player is sent to log in again by SMS. */
@RunWith(RobolectricTestRunner.class)
public class TokenIllegalTest {

    @Test
    public void anUnknownTokenSendsThePlayerToLogInAgain() {
        GameRun.start(true);
        String uid = StandInServer.createAccount("player04", "secret04");
        GameRun.loginAs("player04", "secret04");
        TaldaLiaSDK.getInstance().logout();
        // The tokens are revoked while logged out, so the first login above is unaffected.
        StandInServer.revokeTokens(uid);

        TaldaLiaSDK.getInstance().login();
        GameRun.next(AutoLogin.class);
        GameRun.next(SMSRegister.class);
        // The exact toast text the SDK shows for this case.
        assertEquals("距离上次登录间隔过久，为保障账号安全，请重新登录", GameRun.toast());
        // AUTO_FLAG false keeps the next login from trying the revoked token again.
        assertFalse(LeLanConfig.AUTO_FLAG);
        assertEquals(1, GameRun.logins());
    }
}
