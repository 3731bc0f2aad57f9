// Stand-in for the ToBid (WindMill) ad SDK's com.windmill.sdk.reward.WMRewardAd (not served by any registry): a reward
// ad that loads, shows and rewards without any ad network. loadAd answers onVideoAdLoadSuccess (or onVideoAdLoadError
// when the SDK was not started or no placement is given) on the main looper; after a load isReady is true until the
// ad is shown. show plays it through: onVideoAdPlayStart, onVideoRewarded, onVideoAdPlayEnd, onVideoAdClosed, in that
// order, each posted to the main looper.
package com.windmill.sdk.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.windmill.sdk.WindMillAd;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.HashMap;
import java.util.UUID;

public class WMRewardAd {

    private static final String TAG = "WMRewardAd";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final WMRewardAdRequest request;
    private volatile WMRewardAdListener listener;
    private volatile String loadedId;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final String placementId = request == null ? null : request.getPlacementId();
        if (WindMillAd.sharedAds().getAppId() == null) {
            loadFailed(new WindMillError(WindMillError.ERROR_NOT_STARTED, "WindMillAd not started"), placementId);
            return;
        }
        if (TextUtils.isEmpty(placementId)) {
            loadFailed(new WindMillError(WindMillError.ERROR_NO_PLACEMENT, "no placement id"), placementId);
            return;
        }
        loadedId = UUID.randomUUID().toString();
        mainHandler.post(() -> {
            WMRewardAdListener l = listener;
            if (l != null) {
                l.onVideoAdLoadSuccess(placementId);
            }
        });
    }

    public boolean isReady() {
        return loadedId != null;
    }

    public void show(Activity activity, HashMap<String, String> options) {
        final String placementId = request == null ? null : request.getPlacementId();
        final String loadId = loadedId;
        if (loadId == null) {
            playFailed(new WindMillError(WindMillError.ERROR_NOT_READY, "ad not loaded"), placementId);
            return;
        }
        if (activity == null || activity.isFinishing()) {
            playFailed(new WindMillError(WindMillError.ERROR_NO_ACTIVITY, "no activity to show in"), placementId);
            return;
        }
        // A loaded ad plays once.
        loadedId = null;
        final AdInfo adInfo = new AdInfo(placementId, loadId);
        final WMRewardInfo rewardInfo = new WMRewardInfo(true, request.getUserId());
        Log.d(TAG, "show " + adInfo);
        mainHandler.post(() -> {
            WMRewardAdListener l = listener;
            if (l != null) {
                l.onVideoAdPlayStart(adInfo);
            }
        });
        mainHandler.post(() -> {
            WMRewardAdListener l = listener;
            if (l != null) {
                l.onVideoRewarded(adInfo, rewardInfo);
            }
        });
        mainHandler.post(() -> {
            WMRewardAdListener l = listener;
            if (l != null) {
                l.onVideoAdPlayEnd(adInfo);
            }
        });
        mainHandler.post(() -> {
            WMRewardAdListener l = listener;
            if (l != null) {
                l.onVideoAdClosed(adInfo);
            }
        });
    }

    private void loadFailed(final WindMillError error, final String placementId) {
        mainHandler.post(() -> {
            WMRewardAdListener l = listener;
            if (l != null) {
                l.onVideoAdLoadError(error, placementId);
            }
        });
    }

    private void playFailed(final WindMillError error, final String placementId) {
        mainHandler.post(() -> {
            WMRewardAdListener l = listener;
            if (l != null) {
                l.onVideoAdPlayError(error, placementId);
            }
        });
    }
}
