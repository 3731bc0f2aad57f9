/*
 * Drives one shared WindMill rewarded video ad on behalf of many caller-chosen slot tags, and
 * turns a rewarded view into a stored and reported order. init must run first because it creates
 * the per-slot maps and the loading queue. preLoad then creates the ad and its listener once, and
 * only when a user is logged in. load queues slot tags while a load is pending, and show records
 * which slot is on screen. The listener callbacks notify each slot's ResultListener, and on a
 * reward they save an order through OrderHistory and send it through RequestCenter. All state is
 * static and shared by every slot.
 */
package com.taldalia.sdk.tobid;

import android.text.TextUtils;
import android.widget.Toast;

import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.ToBidSDK;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 广告控制类
 * 用于加载、展示广告
 * 结合RequestCenter处理返回结果
 *
 */
public class VideoAdHandler {

    private static final String KEY_SLOT_TAG = "slotTag";
    private static final String KEY_SLOT_EXT = "extension";
    /**
     * Per-slot status: show sets SHOWING and onVideoRewarded sets REWARDED; onVideoAdClosed reads
     * it to report "onVideoComplete" or "onSkippedVideo".
     */
    private static final int SLOT_STATUS_SHOWING = 1;
    private static final int SLOT_STATUS_REWARDED = 2;

    /**
     * The one placement id used for the ad request, and also sent as both rit values in every
     * report.
     */
    private static String sDefaultAdCode = "";
    /**
     * Callback JSON per slot, saved by load and attached to the order on reward; ifLoaded needs a
     * non-empty entry, and closing the ad resets it to "".
     */
    private static HashMap<String, String> sAdSlotExtension;
    private static HashMap<String, ResultListener> sAdSlotCallbackListener;
    private static HashMap<String, Integer> sAdSlotStatus;
    /**
     * Slot tags waiting on the current load; every load result or close replaces it with a new
     * empty list.
     */
    private static ArrayList<String> slotsInLoading;

    private static WMRewardAd rewardVideoAd;

    /**
     * Only one slot is tracked as showing, so the reward and close callbacks look up listener,
     * status and extension by this tag.
     */
    private static String slotShowing = "";

    /**
     * True while a load started by load is pending; further load calls then join slotsInLoading
     * instead of starting a second request.
     */
    private static boolean isAdLoading = false;

    /**
     * Must run before load, show or ifLoaded, which use these collections without null checks;
     * calling it again drops all pending listeners, statuses and extensions.
     */
    public static void init(String adCode) {
        sDefaultAdCode = adCode;
        sAdSlotExtension = new HashMap<>();
        sAdSlotCallbackListener = new HashMap<>();
        slotsInLoading = new ArrayList<>();
        sAdSlotStatus = new HashMap<>();
    }

    public static void preLoad() {
        if (TaldaLiaSDK.getInstance().getUToken() == null) {
           TaldaLiaLog.w("ad preLoad failed, login first");
        } else {
            // Only the first call made with a logged-in user creates the ad, so the user id in the
            // request is fixed at that point; later calls do nothing.
            if (rewardVideoAd == null) {
                rewardVideoAd = new WMRewardAd(TaldaLiaSDK.getInstance().getContext(),
                        new WMRewardAdRequest(sDefaultAdCode, TaldaLiaSDK.getInstance().getUToken().getUID(), null));

                WMRewardAdListener rewardVideoAdListener = new WMRewardAdListener() {

                    @Override
                    public void onVideoAdLoadSuccess(String placementId) {
                        TaldaLiaLog.d("tobidcb: onVideoAdLoadSuccess");
                        // Every queued slot hears of the cached ad. The first loadAd from preLoad
                        // does not set isAdLoading, so if it finishes with nothing queued this
                        // step only resets the state.
                        if (slotsInLoading != null) {
                            for (String slotTag : slotsInLoading) {
                                ResultListener callbackListener = sAdSlotCallbackListener.get(slotTag);
                                if (callbackListener != null) {
                                    callbackListener.onSuccessResult(0, "loadRewardVideoAd onRewardVideoCached, slotTag=" + slotTag);
                                }
                            }
                            slotsInLoading = new ArrayList<>();
                            isAdLoading = false;
                        }
                    }

                    @Override
                    public void onVideoAdPlayEnd(AdInfo adInfo) {
                        TaldaLiaLog.d("tobidcb: onVideoAdPlayEnd");
                    }

                    @Override
                    public void onVideoAdPlayStart(AdInfo adInfo) {
                        TaldaLiaLog.d("tobidcb: onVideoAdPlayStart");
                    }

                    @Override
                    public void onVideoAdClicked(AdInfo adInfo) {
                        TaldaLiaLog.d("tobidcb: onVideoAdClicked");
                    }

                    @Override
                    public void onVideoRewarded(AdInfo adInfo, WMRewardInfo wmRewardInfo) {
                        TaldaLiaLog.d("tobidcb: onVideoRewarded: " + adInfo.toString());
                        // The status is recorded before the login check, so closing still reports
                        // completion even when no order is created.
                        sAdSlotStatus.put(slotShowing, SLOT_STATUS_REWARDED);
                        if (TaldaLiaSDK.getInstance().getUToken() != null) {
                            String ext = sAdSlotExtension.get(slotShowing);
                            ResultListener callbackListener = sAdSlotCallbackListener.get(slotShowing);
                            if (callbackListener != null) {
                                callbackListener.onSuccessResult(0, "onVideoRewarded, slotTag=" + slotShowing);
                            }
                            String uid = TaldaLiaSDK.getInstance().getUToken().getUID();
                            // The order id joins the user ID and the current milliseconds, so user
                            // ID 42 at 1000 ms gives "421000"; the order is saved before it is
                            // reported, so a failed report stays for OrderHistory.checkOrders.
                            String orderId = String.valueOf(TaldaLiaSDK.getInstance().getUToken().getUserID()) + System.currentTimeMillis();
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("uid", uid);
                                jsonObject.put("adCode", sDefaultAdCode);
                                jsonObject.put("ext", ext);
                                OrderHistory.setOrder(
                                        TaldaLiaSDK.getInstance().getContext(), orderId, jsonObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            RequestCenter.callback(uid, orderId, sDefaultAdCode, sDefaultAdCode, ext);
                        }
                    }

                    @Override
                    public void onVideoAdClosed(AdInfo adInfo) {
                        TaldaLiaLog.d("tobidcb: onVideoAdClosed");
                        ResultListener callbackListener = sAdSlotCallbackListener.get(slotShowing);
                        if (callbackListener != null) {
                            // A slot with no status gets no close callback; when a listener
                            // exists, the extension is cleared, so ifLoaded returns false until
                            // load stores a new one.
                            Integer status = sAdSlotStatus.get(slotShowing);
                            if (status != null) {
                                if (status == SLOT_STATUS_REWARDED) {
                                    callbackListener.onSuccessResult(0, "onVideoComplete");
                                } else {
                                    callbackListener.onSuccessResult(0, "onSkippedVideo");
                                }
                            }
                            sAdSlotExtension.put(slotShowing, "");
                        }
                        // Closing also clears the loading queue and flag; slots still queued
                        // receive no callback from this step.
                        slotsInLoading = new ArrayList<>();
                        isAdLoading = false;
                    }

                    @Override
                    public void onVideoAdLoadError(WindMillError windMillError, String placementId) {
                        TaldaLiaLog.d("tobidcb: onVideoAdLoadError: " + windMillError.getMessage());
                        if (sAdSlotExtension != null) {
                            // The toast appears only when some slot has stored an extension; every
                            // queued slot is then failed with the same error code.
                            if (sAdSlotExtension.size() != 0) {
                                Toast.makeText(TaldaLiaSDK.getInstance().getContext(),
                                        "暂无广告数据，请稍候重试（" + windMillError.getErrorCode() + "）", Toast.LENGTH_SHORT)
                                        .show();
                            }
                            // 全部失败
                            for (String slotTag : slotsInLoading) {
                                ResultListener callbackListener = sAdSlotCallbackListener.get(slotTag);
                                if (callbackListener != null) {
                                    callbackListener.onFailResult(0, "暂无广告数据，请稍候重试（" + windMillError.getErrorCode() + "）");
                                }
                            }
                            slotsInLoading = new ArrayList<>();
                            isAdLoading = false;
                        }
                    }

                    @Override
                    public void onVideoAdPlayError(WindMillError windMillError, String placementId) {
                        TaldaLiaLog.d("tobidcb: onVideoAdClosed: " + windMillError.getMessage());
                    }
                };
                rewardVideoAd.setRewardedAdListener(rewardVideoAdListener);
                rewardVideoAd.loadAd();
            }
        }
    }

    public static void load(String slotTag, String customAdCodeId, String roleId, String serverId,
                            String productId, int productNum, int price, String extension, ResultListener listener) {
        // Requires a logged-in user with a non-empty UID and a default ad code. An empty ext
        // leaves any earlier extension for this slot in place.
        if (TaldaLiaSDK.getInstance().getUToken() != null && !TextUtils.isEmpty(TaldaLiaSDK.getInstance().getUToken().getUID())) {
            if (TextUtils.isEmpty(sDefaultAdCode)) {
                listener.onFailResult(0, "Default AdCode is not set");
            } else {
                String ext = ToBidSDK.getInstance().getCallbackJson(roleId, serverId, productId, productNum, price, extension);
                if (!TextUtils.isEmpty(ext)) {
                    sAdSlotExtension.put(slotTag, ext);
                }
                if (isAdLoading) {
                    slotsInLoading.add(slotTag);
                    sAdSlotCallbackListener.put(slotTag, listener);
                } else if (rewardVideoAd != null) {
                    if (rewardVideoAd.isReady()) {
                        listener.onSuccessResult(0, "loadRewardVideoAd onRewardVideoCached, slotTag=" + slotTag);
                    } else {
                        isAdLoading = true;
                        slotsInLoading.add(slotTag);
                        sAdSlotCallbackListener.put(slotTag, listener);
                        rewardVideoAd.loadAd();
                    }
                } else {
                    // A null ad means preLoad has not created it, for example because no user was
                    // logged in when it ran.
                    listener.onFailResult(0, "ad sdk not initted");
                }
            }
        } else {
            listener.onFailResult(0, "User not login");
        }
    }

    /**
     * The listener given here replaces the one from load, so reward and close events go to this
     * caller; the context passed to the ad is the SDK context, and no extra options are given.
     */
    public static void show(String slotTag, ResultListener callbackListener) {
        if (rewardVideoAd != null && rewardVideoAd.isReady()) {
            sAdSlotCallbackListener.put(slotTag, callbackListener);
            sAdSlotStatus.put(slotTag, SLOT_STATUS_SHOWING);
            rewardVideoAd.show(TaldaLiaSDK.getInstance().getContext(), null);
            slotShowing = slotTag;
        } else {
            callbackListener.onFailResult(0, "slot not loaded");
        }

    }

    /**
     * Needs both a stored extension for this slot and a ready ad. Since closing clears the
     * extension, a slot that was shown reports false until it is loaded again with a non-empty
     * extension.
     */
    public static boolean ifLoaded(String slotTag) {
        String ext = sAdSlotExtension.get(slotTag);
        if (TextUtils.isEmpty(ext)) {
            return false;
        } else {
            return rewardVideoAd != null && rewardVideoAd.isReady();
        }
    }


}
