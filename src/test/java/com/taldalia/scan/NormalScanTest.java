/*
 * Starts scans through code 1050 with camera and storage permissions granted, and feeds ScanRun a
 * picture holding a code. A known reward code makes the SDK post to /sdk/qrcode/info with the
 * exdata value as extension, and return the server's JSON to the game as a successful result. An
 * unknown code only shows the server's refusal in a toast. RESULTS is cleared between the two
 * scans so the second check sees no 1050 result at all.
 */
package com.taldalia.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.taldalia.example.ExampleGameActivity;
import com.taldalia.example.GameRun;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Code 1050: the game scans a reward code; the server's reward reaches the game, a refused code does not. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NormalScanTest {

    @Test
    public void aRewardCodeReachesTheGameAndAnUnknownOneOnlyToasts() throws Exception {
        ExampleGameActivity game = GameRun.start(true);
        StandInServer.addRewardCode("GIFT-2024", "100 gold", "https://example.com/gift");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE);

        TaldaLiaSDK.getInstance().extendedFunctionInterface(1050, "{\"scanType\":1,\"exdata\":\"ext-gift\"}");
        ScanRun.scanPicture(game, "GIFT-2024");
        GameRun.idleUntil("the 1050 result", () -> GameRun.hasResult("onExtendedFunctionInterfaceResult(1050, true"));
        String line = ExampleGameActivity.RESULTS.get(ExampleGameActivity.RESULTS.size() - 1);
        // The JSON is cut from the first '{' to the last '}' of the latest result line, so any
        // text around it in that line is ignored.
        JSONObject data = new JSONObject(line.substring(line.indexOf('{'), line.lastIndexOf('}') + 1));
        assertEquals("100 gold", data.getString("reward_item"));
        assertEquals(1, data.getInt("qr_type"));
        List<Map<String, String>> sent = StandInServer.received("/sdk/qrcode/info");
        assertEquals("ext-gift", sent.get(0).get("extension"));

        ExampleGameActivity.RESULTS.clear();
        TaldaLiaSDK.getInstance().extendedFunctionInterface(1050, "{\"scanType\":1}");
        ScanRun.scanPicture(game, "NO-SUCH-GIFT");
        GameRun.idleUntil("the refusal", () -> StandInServer.received("/sdk/qrcode/info").size() == 2
                && String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("扫描校验失败："));
        // The second call passes no exdata, yet the second request still carries the first call's
        // extension, so the value outlives the first scan.
        assertEquals("ext-gift", StandInServer.received("/sdk/qrcode/info").get(1).get("extension"));
        assertFalse(GameRun.hasResult("onExtendedFunctionInterfaceResult(1050"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("reward code unknown"));
    }
}
