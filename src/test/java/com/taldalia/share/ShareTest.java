/*
 * Checks both share result paths, which are reported to the game as extended function result 8001.
 * After the share config has arrived, a QQ share is sent through TaldaLiaSDK.share and its
 * completion appears as a successful 8001 result. A WeChat answer is then given by calling the
 * package's WXEntryActivity directly with a cancelled response, which must give a failed 8001
 * result and finish that activity.
 */
package com.taldalia.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenrevan.sy.gw.wxapi.WXEntryActivity;
import com.taldalia.example.ExampleGameActivity;
import com.taldalia.example.GameRun;
import com.taldalia.sdk.ShareParams;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.data.MidData;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareToQQReportsItsResultAs8001() throws Exception {
        GameRun.start(true);
        // share() is only called after the share config has arrived, since that config is read
        // from MidData.
        GameRun.idleUntil("the share config", () -> !MidData.getShareData().isEmpty());
        JSONObject config = new JSONObject(MidData.getShareData());
        assertEquals(1, config.getInt("status"));
        // The QR code address must end with a path built from this app's package name.
        assertTrue(config.getString("qrcode").endsWith("/share/qrcode/" + RuntimeEnvironment.getApplication().getPackageName() + ".png"));

        ShareParams p = new ShareParams();
        p.setShareType("qq");
        p.setTitle("Come and play");
        p.setContent("A new season starts today");
        p.setTitleUrl("https://game.example/invite?code=42");
        TaldaLiaSDK.getInstance().share(p);
        GameRun.idleUntil("the share result", () -> GameRun.hasResult("onExtendedFunctionInterfaceResult(8001"));
        // The data field holds the QQ answer as a JSON string nested inside the result JSON, which
        // is why its quotes are escaped twice.
        assertEquals("onExtendedFunctionInterfaceResult(8001, true, {\"type\":\"QQ\",\"callback\":\"onComplete\",\"data\":\"{\\\"ret\\\":0}\"})",
                ExampleGameActivity.RESULTS.get(ExampleGameActivity.RESULTS.size() - 1));

        // WeChat hands its answer to a share back to the package's WXEntryActivity.
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // The activity is built directly, because in a test no WeChat app exists to start it with
        // a response.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(cancelled);
        // The WeChat cancel result is waited for separately, because it can arrive after onResp
        // returns.
        GameRun.idleUntil("the WeChat share result", () -> GameRun.hasResult("onExtendedFunctionInterfaceResult(8001, false"));
        assertEquals("onExtendedFunctionInterfaceResult(8001, false, wx.ERR_USER_CANCEL)",
                ExampleGameActivity.RESULTS.get(ExampleGameActivity.RESULTS.size() - 1));
        // The entry activity finishes itself after passing on the answer, so it does not stay on
        // top of the game.
        assertTrue(entry.isFinishing());
    }
}
