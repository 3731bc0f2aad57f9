package com.taldalia.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.taldalia.example.ExampleGameActivity;
import com.taldalia.example.GameRun;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest {

    /**
     * Its slotTag "chest" is the key showAd uses later. Its extension "ord-77" must come back
     * unchanged in the reward's extra.
     */
    private static final String AD = "{\"slotTag\":\"chest\",\"adType\":2,\"roleId\":\"r1\",\"serverId\":\"s1\","
            + "\"productId\":\"gem_60\",\"productNum\":60,\"price\":600,\"extension\":\"ord-77\"}";

    /**
     * The SDK's callbacks append here while the test thread polls and prints the list. A
     * CopyOnWriteArrayList iterates a snapshot, so this never throws
     * ConcurrentModificationException.
     */
    private final List<String> heard = new CopyOnWriteArrayList<>();
    /**
     * Records each answer as "ok " or "fail " plus its message. The int code is dropped, so the
     * assertions compare only the messages.
     */
    private final ResultListener listener = new ResultListener() {
        @Override
        public void onSuccessResult(int code, String msg) {
            heard.add("ok " + msg);
        }

        @Override
        public void onFailResult(int code, String msg) {
            heard.add("fail " + msg);
        }
    };

    @Test
    public void aRewardedAdLoadsShowsRewardsAndItsCallbackIsAccepted() throws Exception {
        GameRun.start(true);
        TaldaLiaSDK.getInstance().loadAd(AD, listener);
        // remove(0) runs without idling, so the not-logged-in failure must be delivered before
        // loadAd returns. Removing it leaves the list empty for the wait below.
        assertEquals("fail User not login", heard.remove(0));

        StandInServer.createAccount("adplayer1", "pass123456");
        adConfigArrived();
        GameRun.loginAs("adplayer1", "pass123456");
        TaldaLiaSDK.getInstance().loadAd(AD, listener);
        GameRun.idleUntil("the ad to load", () -> !heard.isEmpty());
        assertEquals("ok loadRewardVideoAd onRewardVideoCached, slotTag=chest", heard.get(0));

        TaldaLiaSDK.getInstance().showAd("chest", listener);
        GameRun.idleUntil("the reward callback", () -> !StandInServer.adRewards().isEmpty() && pendingOrders() == 0);
        // Fixes both the set of callbacks and their order: cached, then rewarded, then complete.
        assertEquals("[ok loadRewardVideoAd onRewardVideoCached, slotTag=chest, ok onVideoRewarded, slotTag=chest, ok onVideoComplete]",
                heard.toString());
        Map<String, String> reward = StandInServer.adRewards().get(0);
        String uid = ExampleGameActivity.token.getUID();
        assertEquals(uid, reward.get("user_id"));
        assertEquals("2073391", reward.get("prime_rit"));
        // Only the prefix is checked. The rest of trans_id varies from run to run, while the
        // prefix must be the user id, as in PendingAdOrderTest.
        assertTrue(reward.get("trans_id").startsWith(String.valueOf(ExampleGameActivity.token.getUserID())));
        JSONObject extra = new JSONObject(reward.get("extra"));
        assertEquals("gem_60", extra.getString("productId"));
        assertEquals("ord-77", extra.getString("extension"));
    }

    /** The distribution config's slot, as ToBidSDK keeps it once the ad SDK is started. */
    static void adConfigArrived() {
        GameRun.idleUntil("the ad config", () -> "2073391".equals(
                SharedPreferencesUtils.getParam(RuntimeEnvironment.getApplication(), "ad_code_id", "")));
    }

    static int pendingOrders() {
        // Counts the entries in the "adPublisher" preferences file. Zero means no reward order is
        // waiting for its callback.
        return RuntimeEnvironment.getApplication().getSharedPreferences("adPublisher", Context.MODE_PRIVATE).getAll().size();
    }
}
