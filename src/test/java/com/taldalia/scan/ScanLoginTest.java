package com.taldalia.scan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.taldalia.example.ExampleGameActivity;
import com.taldalia.example.GameRun;
import com.taldalia.game.ui.activity.ScanLoginSwitchActivity;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        TaldaLiaSDK.getInstance().extendedFunctionInterface(1018, "ext-scan");
        GameRun.idleUntil("the 1018 result", () -> GameRun.hasResult("onExtendedFunctionInterfaceResult(1018, true"));
        assertEquals(Activity.RESULT_OK, ScanRun.scanPicture(game, code));

        ScanLoginSwitchActivity confirm = GameRun.next(ScanLoginSwitchActivity.class);
        assertEquals("scan_connect", StandInServer.scanCodeState(code));
        GameRun.click(confirm, "switch_login_confirm_btn");
        GameRun.idleUntil("the confirmation", () -> GameRun.hasResult("onSwitchAccount()"));
        assertEquals("scan_success", StandInServer.scanCodeState(code));
        assertEquals(uid, StandInServer.scanCodeAccount(code));
    }
}
