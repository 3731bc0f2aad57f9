/*
 * Opens the phone-register screen from the quick-game path. A number already held by an account is
 * refused after its SMS code is entered. A new number with its issued code registers, logs in, and
 * stores the typed password on the server.
 */
package com.taldalia.login;

import static org.junit.Assert.assertEquals;

import com.taldalia.example.ExampleGameActivity;
import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.AccountRegister;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.PhoneRegister;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneRegisterTest {

    @Test
    public void aTakenPhoneIsRefusedAndANewPhoneRegistersAndLogsIn() {
        GameRun.start(true);
        // This account owns 13800138002, so the first register call is refused.
        StandInServer.createAccount("owner01", "secret01", "13800138002");
        GameRun.next(MainLoginActivity.class);
        SMSRegister sms = GameRun.next(SMSRegister.class);
        GameRun.agree(sms);
        GameRun.click(sms, "quick_game_layout");
        GameRun.click(GameRun.next(AccountRegister.class), "account_register_byphone");
        PhoneRegister register = GameRun.next(PhoneRegister.class);

        // The full flow runs for the taken number too, since the refusal comes only on the final
        // submit.
        register("13800138002", register);
        GameRun.idleUntil("the refusal", () -> "phone number already registered".equals(GameRun.toast()));

        register("13800138003", register);
        LoginRun.waitLogins(1);
        String uid = StandInServer.accountUid("13800138003");
        // Both attempts type newpass03, so the stored value confirms the helper's password reached
        // the server.
        assertEquals("newpass03", StandInServer.account(uid).get("password"));
        assertEquals(uid, ExampleGameActivity.token.getSdkUserID());
    }

    /**
     * Fills in one registration and submits it. The SMS code is read from StandInServer only after
     * it exists, because the screen requests it asynchronously.
     */
    private static void register(String phone, PhoneRegister screen) {
        GameRun.type(screen, "phone_register_ed", phone);
        GameRun.click(screen, "phone_register_smscode_getbtn");
        GameRun.idleUntil("the code for " + phone, () -> StandInServer.smsCode(phone) != null);
        GameRun.type(screen, "phone_register_smscode_ed", StandInServer.smsCode(phone));
        GameRun.type(screen, "phone_register_psw_ed", "newpass03");
        GameRun.click(screen, "phone_register_btn");
    }
}
