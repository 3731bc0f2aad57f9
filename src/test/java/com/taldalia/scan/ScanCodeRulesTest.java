/*
 * Feeds four pictures to a login scan started by code 1018 while an account is logged in. A
 * picture with no code ends the scan cancelled, with a toast. A text that is no login code is
 * refused on the device. A Base64 JSON code that StandInServer never issued is refused by the
 * server, with its message appended to the toast. A code issued without sdk_ver is confirmed by
 * the scan alone: this account is switched off the game and the code is marked scan_success for
 * it.
 */
package com.taldalia.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.taldalia.example.ExampleGameActivity;
import com.taldalia.example.GameRun;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;

/** What a login scan does with pictures and codes that are not a fresh two-step login code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanCodeRulesTest {

    @Test
    public void badPicturesAndCodesAreRefusedAndAnOldStyleCodeLogsInAtOnce() throws Exception {
        ExampleGameActivity game = GameRun.start(true);
        String uid = StandInServer.createAccount("scanner02", "secret123");
        GameRun.loginAs("scanner02", "secret123");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        // a picture without a code: nothing is read
        TaldaLiaSDK.getInstance().extendedFunctionInterface(1018, "");
        // Passing null to scanPicture gives an image without any code, and the scan returns
        // RESULT_CANCELED instead of a read result.
        assertEquals(Activity.RESULT_CANCELED, ScanRun.scanPicture(game, null));
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());

        // a code that is no login code: refused on the device, nothing sent
        TaldaLiaSDK.getInstance().extendedFunctionInterface(1018, "");
        ScanRun.scanPicture(game, "https://example.com/not-a-login");
        assertEquals("扫描校验失败", ShadowToast.getTextOfLatestToast());

        // a login code the server never issued: the server's refusal is shown
        String forged = Base64.getEncoder().encodeToString("{\"qrcode_id\":\"QR0\",\"sdk_ver\":\"6.8.4\"}".getBytes());
        TaldaLiaSDK.getInstance().extendedFunctionInterface(1018, "");
        ScanRun.scanPicture(game, forged);
        GameRun.idleUntil("the refusal", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("扫描校验失败："));
        assertEquals("扫描校验失败：QR code unknown", ShadowToast.getTextOfLatestToast());

        // an old-style code (no sdk_ver) is confirmed by the scan itself: no confirm screen, this account goes offline
        String code = StandInServer.issueScanCode(false);
        TaldaLiaSDK.getInstance().extendedFunctionInterface(1018, "");
        ScanRun.scanPicture(game, code);
        GameRun.idleUntil("the account switch", () -> GameRun.hasResult("onSwitchAccount()"));
        assertEquals("scan_success", StandInServer.scanCodeState(code));
        assertEquals(uid, StandInServer.scanCodeAccount(code));
        // No failed 1018 result may reach the game even after the three refusals above, so
        // refusals show up only as toasts.
        assertFalse(GameRun.hasResult("onExtendedFunctionInterfaceResult(1018, false"));
    }
}
