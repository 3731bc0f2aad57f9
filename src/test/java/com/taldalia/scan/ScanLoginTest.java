/*
 * Scans a two-step login code that StandInServer issued while this device is logged in. The scan
 * alone moves the code to scan_connect. Only the confirm button moves it to scan_success for this
 * account, after which the game gets onSwitchAccount.
 */
package com.taldalia.scan;

import static org.junit.Assert.assertEquals;

import com.taldalia.example.ExampleGameActivity;
import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.ScanLoginSwitchActivity;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanLoginTest {

    @Test
    public void aCodeScannedAndConfirmedHereLogsTheOtherDeviceIn() throws Exception {
        ExampleGameActivity game = GameRun.start(true);
        String uid = StandInServer.createAccount("scanner01", "secret123");
        GameRun.loginAs("scanner01", "secret123");
        String code = StandInServer.issueScanCode(true);

        ScanLoginSwitchActivity confirm = ScanRun.scanLoginCode(game, code);
        // Checked before the click, to show that opening the confirm screen does not yet confirm
        // the login.
        assertEquals("scan_connect", StandInServer.scanCodeState(code));
        GameRun.click(confirm, "switch_login_confirm_btn");
        GameRun.idleUntil("the confirmation", () -> GameRun.hasResult("onSwitchAccount()"));
        assertEquals("scan_success", StandInServer.scanCodeState(code));
        assertEquals(uid, StandInServer.scanCodeAccount(code));
    }
}
