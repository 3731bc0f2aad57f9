/*
 * Scans a two-step login code with remember checked, then chooses another account on the confirm
 * screen. The scan is held in LeLanSDK.scanStatus and scanMap, with is_remember set to "1". The
 * SMS login that follows must send the scan for the new account. Afterwards the code is
 * scan_success for the uid StandInServer gives the phone, and both statics are cleared.
 */
package com.taldalia.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.CheckBox;

import com.taldalia.example.ExampleGameActivity;
import com.taldalia.example.GameRun;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.SMSRegister;
import com.taldalia.game.ui.activity.ScanLoginSwitchActivity;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The confirm screen's "other account": the scan waits in LeLanSDK.scanMap and is finished by the next login. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanPendingLoginTest {

    @Test
    public void aScanConfirmedWithAnotherAccountIsSentAfterThatLogin() throws Exception {
        ExampleGameActivity game = GameRun.start(true);
        StandInServer.createAccount("scanner03", "secret123");
        GameRun.loginAs("scanner03", "secret123");
        String code = StandInServer.issueScanCode(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        TaldaLiaSDK.getInstance().extendedFunctionInterface(1018, "ext-pending");
        ScanRun.scanPicture(game, code);
        ScanLoginSwitchActivity confirm = GameRun.next(ScanLoginSwitchActivity.class);
        GameRun.click(confirm, "remember_checkbox");
        GameRun.click(confirm, "switch_other_account");
        assertTrue(LeLanSDK.scanStatus);
        assertEquals("1", LeLanSDK.scanMap.get("is_remember"));

        String phone = "13800138003";
        SMSRegister sms = GameRun.next(SMSRegister.class);
        // The box is clicked only when unchecked, so it ends up checked whichever state the screen
        // opens in.
        if (!((CheckBox) sms.findViewById(ResourceUtil.getId(sms, "privacy_checkbox"))).isChecked()) {
            GameRun.click(sms, "rl_click_check");
        }
        GameRun.type(sms, "sms_phone_ed", phone);
        GameRun.click(sms, "get_smscode_btn");
        // The code is read back from StandInServer once the request has arrived, so the login uses
        // the code the server actually issued.
        GameRun.idleUntil("the SMS code", () -> StandInServer.smsCode(phone) != null);
        GameRun.type(sms, "sms_code_edittext", StandInServer.smsCode(phone));
        GameRun.click(sms, "smscode_login_btn");

        GameRun.idleUntil("the pending scan", () -> GameRun.hasResult("onSwitchAccount()"));
        assertEquals("scan_success", StandInServer.scanCodeState(code));
        assertEquals(StandInServer.accountUid(phone), StandInServer.scanCodeAccount(code));
        // Both statics must be reset once the scan is sent, so a later login does not send the
        // same scan again.
        assertTrue(!LeLanSDK.scanStatus && LeLanSDK.scanMap.isEmpty());
    }
}
