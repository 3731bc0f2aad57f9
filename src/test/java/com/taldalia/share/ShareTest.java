package com.taldalia.share;

import static org.junit.Assert.assertTrue;

import com.taldalia.example.ExampleGameActivity;
import com.taldalia.example.GameRun;
import com.taldalia.sdk.ShareParams;
import com.taldalia.sdk.TaldaLiaSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareToQQReportsItsResultAs8001() {
        GameRun.start(true);
        ShareParams p = new ShareParams();
        p.setShareType("qq");
        p.setTitle("Come and play");
        p.setContent("A new season starts today");
        p.setTitleUrl("https://game.example/invite?code=42");
        TaldaLiaSDK.getInstance().share(p);
        GameRun.idleUntil("the share result", () -> GameRun.hasResult("onExtendedFunctionInterfaceResult(8001"));
        System.out.println(ExampleGameActivity.RESULTS);
        assertTrue(GameRun.hasResult("onExtendedFunctionInterfaceResult(8001, true, {\"type\":\"QQ\",\"callback\":\"onComplete\""));
    }
}
