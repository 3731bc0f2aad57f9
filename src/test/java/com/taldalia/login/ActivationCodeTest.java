/*
 * With the activation test set to display, a login is held at ActiveCodeActivity until a code
 * StandInServer knows is entered. A wrong code is refused with a toast while the game's login
 * count stays at 0. The valid code then lets the first login through and marks the account
 * activated on the server.
 */
package com.taldalia.login;

import static org.junit.Assert.assertEquals;

import com.taldalia.example.ExampleGameActivity;
import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.ActiveCodeActivity;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With the activation test on, a login reaches the game only once the account has a valid activation code. */
@RunWith(RobolectricTestRunner.class)
public class ActivationCodeTest {

    @Test
    public void aWrongCodeIsRefusedAndAValidCodeLetsTheLoginThrough() {
        // Both settings are made before GameRun.start, so the init response already carries them
        // when the SDK starts.
        StandInServer.setInit("activation_test", "display");
        StandInServer.addActivationCode("ACT-2024-0001");
        GameRun.start(true);
        String uid = StandInServer.createAccount("player06", "secret06");
        // n is 0, so this only submits and returns: the gate stops the result from reaching the
        // game.
        LoginRun.accountLogin(GameRun.accountLogin(), "player06", "secret06", 0);

        ActiveCodeActivity gate = GameRun.next(ActiveCodeActivity.class);
        GameRun.type(gate, "activecode_ed", "ACT-WRONG");
        GameRun.click(gate, "activecode_confirm");
        GameRun.idleUntil("the refusal", () -> "activation code invalid".equals(GameRun.toast()));
        // A refused code must leave the game without any onLoginResult.
        assertEquals(0, GameRun.logins());

        GameRun.type(gate, "activecode_ed", "ACT-2024-0001");
        GameRun.click(gate, "activecode_confirm");
        LoginRun.waitLogins(1);
        assertEquals(uid, ExampleGameActivity.token.getSdkUserID());
        // The server stores the flag as the string "true".
        assertEquals("true", StandInServer.account(uid).get("activated"));
    }
}
