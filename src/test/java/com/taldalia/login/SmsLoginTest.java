/*
 * Logs in on the SMS screen with a phone that has no account. A wrong code is refused, and the
 * code StandInServer issued logs in and creates an account for the number. The login prompt then
 * shows the number with its middle digits masked.
 */
package com.taldalia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.taldalia.example.ExampleGameActivity;
import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.ui.activity.ShowLoginPromptActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsLoginTest {

    @Test
    public void aWrongCodeIsRefusedAndTheIssuedCodeLogsIn() {
        GameRun.start(true);
        GameRun.next(MainLoginActivity.class);
        SMSRegister sms = GameRun.next(SMSRegister.class);
        GameRun.agree(sms);
        GameRun.type(sms, "sms_phone_ed", "13800138001");
        GameRun.click(sms, "get_smscode_btn");
        // The code is read only once the server has issued it.
        GameRun.idleUntil("the code", () -> StandInServer.smsCode("13800138001") != null);
        String code = StandInServer.smsCode("13800138001");
        // The success toast is awaited so that the next toast compared is the refusal, not this
        // one.
        GameRun.idleUntil("the code sent", () -> GameRun.text(sms, "lelangf_get_phone_code_success").equals(GameRun.toast()));

        // The wrong code is whichever of 000000 and 111111 differs from the issued one. If the
        // code issued is 000000, 111111 is typed.
        GameRun.type(sms, "sms_code_edittext", code.equals("000000") ? "111111" : "000000");
        GameRun.click(sms, "smscode_login_btn");
        GameRun.idleUntil("the refusal", () -> "verification code wrong".equals(GameRun.toast()));

        GameRun.type(sms, "sms_code_edittext", code);
        GameRun.click(sms, "smscode_login_btn");
        LoginRun.waitLogins(1);
        String uid = StandInServer.accountUid("13800138001");
        assertNotNull(uid);
        assertEquals(uid, ExampleGameActivity.token.getSdkUserID());
        ShowLoginPromptActivity prompt = GameRun.next(ShowLoginPromptActivity.class);
        // The masked form keeps the first three and last four digits of the number and puts four
        // asterisks between them.
        assertEquals("138****8001", ((TextView) prompt.findViewById(ResourceUtil.getId(prompt, "login_username"))).getText().toString());
    }
}
