/*
 * Registers a new account from the quick-game path, reached from the SMS screen with the agreement
 * ticked. A name that StandInServer already holds is refused first. After the screen's wait
 * between taps, the same password with a new name creates the account, logs it in and reports the
 * registration to the game. The success screen then shows the name, saves one image to external
 * storage once it gains focus, and closes on its login button.
 */
package com.taldalia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.provider.MediaStore;
import android.widget.TextView;

import com.taldalia.example.ExampleGameActivity;
import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.AccountRegesterSuccess;
import com.taldalia.game.ui.activity.AccountRegister;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {

    @Test
    public void aUsedNameIsRefusedAndANewAccountRegistersAndLogsIn() {
        GameRun.start(true);
        // The account is created before the register screen opens, so only the refusal path can
        // meet the name taken01.
        StandInServer.createAccount("taken01", "secret01");
        GameRun.next(MainLoginActivity.class);
        SMSRegister sms = GameRun.next(SMSRegister.class);
        GameRun.agree(sms);
        GameRun.click(sms, "quick_game_layout");
        AccountRegister register = GameRun.next(AccountRegister.class);

        GameRun.type(register, "register_account", "taken01");
        GameRun.type(register, "register_psw", "newpass01");
        GameRun.click(register, "promptly_registerbtn");
        GameRun.idleUntil("the refusal", () -> "account name already exists".equals(GameRun.toast()));

        // The wait is measured from the refusal toast, not from the first tap, so it is never
        // shorter than the screen needs.
        long refused = System.currentTimeMillis();
        // A second tap within 5000 ms of the first would be dropped and no login would follow.
        // Idling until more than 5000 ms have passed keeps the retry from being lost.
        GameRun.idleUntil("the screen's 5 s between register taps", () -> System.currentTimeMillis() - refused > 5000);
        // Only the name is retyped; the password field still holds newpass01 from the refused
        // attempt, which the stored password below confirms.
        GameRun.type(register, "register_account", "newplayer01");
        GameRun.click(register, "promptly_registerbtn");
        LoginRun.waitLogins(1);
        String uid = StandInServer.accountUid("newplayer01");
        assertEquals("newpass01", StandInServer.account(uid).get("password"));
        assertEquals(uid, ExampleGameActivity.token.getSdkUserID());
        // The expected text stops right after the uid, so later fields of the report do not affect
        // the match.
        assertTrue(GameRun.hasResult("onAdRegisterDataReport({\"code\":21,\"type\":\"4\",\"uid\":\"" + uid));

        AccountRegesterSuccess success = GameRun.next(AccountRegesterSuccess.class);
        assertEquals("newplayer01", ((TextView) success.findViewById(ResourceUtil.getId(success, "account_regester_name_text"))).getText().toString());
        // Focus is delivered by hand here; the single insert asserted next happens only after this
        // call.
        success.onWindowFocusChanged(true);
        List<ShadowContentResolver.InsertStatement> saved = shadowOf(success.getContentResolver()).getInsertStatements();
        assertEquals(1, saved.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, saved.get(0).getUri());
        GameRun.click(success, "account_regester_login_btn");
        // The login button only closes this screen, because the login already happened before it
        // opened.
        assertTrue(success.isFinishing());
    }
}
