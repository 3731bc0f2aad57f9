/*
 * Tracks accumulated play time for guests and minors, asks for real-name checks or shows rest
 * prompts when limits are passed, and uploads time records to the server. getSDKTimes loads the
 * server's accumulated duration into LeLanConfig.SDK_ONLINE_TIME. updateSDKTimes adds that to the
 * locally stored time and the new increment, then compares the sum against the visitor,
 * authentication and minor limits from the init info. updateSDKTimes writes the increment with a
 * type code through DBUtils, and uploadingSDKTime reads the current record back and sends it
 * through setSDKOnlineTimes. The upload callback deletes the local record on success; on code 1003
 * it refreshes the token and retries with values kept in instance fields.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.RealName;
import com.taldalia.game.bean.RefreshToken;
import com.taldalia.game.bean.SDKTimeBean;
import com.taldalia.game.bean.UserOnlineTimeBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.AllbackinfoListener;
import com.taldalia.game.listener.GetSDKTimeListener;
import com.taldalia.game.listener.QueryRealNameInfoListener;
import com.taldalia.game.listener.RefreshTokenListener;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.ui.activity.NoGrowUpHint;
import com.taldalia.game.ui.activity.RealNameHint;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

public class SDKTimesUtils {

    private static SDKTimesUtils sdkTimesUtils;
    /**
     * Copies of the last upload's arguments, set only by setSDKOnlineTimes when it sends a
     * request; the upload and token-refresh callbacks read them later to delete the local record
     * or repeat the upload.
     */
    private String mType;
    private String mToken;
    private String mDuration;
    private String mAccountid;

    private SDKTimesUtils() {
    }

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two threads
     * that both saw null from each creating an instance.
     */
    public static SDKTimesUtils getInstance() {
        if (null == sdkTimesUtils) {
            synchronized (SDKTimesUtils.class) {
                if (null == sdkTimesUtils) {
                    sdkTimesUtils = new SDKTimesUtils();
                }
            }
        }

        return sdkTimesUtils;
    }

    /**
     * Asks the server for the accumulated time of the given type with the current login token and
     * acts in the success callback: type "1" drives the guest real-name prompt and type "2" drives
     * the minor rest check.
     */
    public void getSDKTimes(final Activity context, final String type) {
        Map<String, String> param = new HashMap<>();
        param.put("type", type);
        param.put("token", LeLanConfig.login_token);
        ApiRequests.getSdkTimes(param, new GetSDKTimeListener() {
            @Override
            public void getTimeSuccess(SDKTimeBean gdBean) {
                // Minor limit from the init info, compared directly with the server duration
                // below, without the ×60 scaling that updateSDKTimes applies.
                long leastTime = LeLanSDK.getInstance().getLeLanInitInfo().getLelanNonageDuration();
                int visitorTime = 0;
                int remainTime = 0;
                // Both times stay 0 unless the server answers with code 0, so a failed answer
                // never opens the guest prompt below.
                if (gdBean.getCode() == 0) {
                    if (gdBean.getData() != null) {
                        LeLanLog.e("sdkTimes:" + gdBean.getData().getDuration());
                        // Stored globally so updateSDKTimes can add the server's total to the
                        // local time.
                        LeLanConfig.SDK_ONLINE_TIME = gdBean.getData().getDuration();
                        String visitor = LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitorDuration();
                        // An empty or "0" visitor setting turns the guest limit off.
                        if (TextUtils.isEmpty(visitor) || "0".equals(visitor)) {
                            visitorTime = 0;
                        } else {
                            visitorTime = Integer.parseInt(visitor);
                        }
                        // Example: a visitor setting of "30" and a server duration of 12 give 18;
                        // a duration of 40 gives -10, which is clamped to 0 below.
                        remainTime = visitorTime - gdBean.getData().getDuration();
                    }

                    if (remainTime < 0) {
                        remainTime = 0;
                    }
                }


                // The guest prompt opens only for type "1", when the visitor setting is "display"
                // and a visitor limit is set; it receives the remaining time as its "duration"
                // extra.
                if (type.equals("1") && "display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitor()) && visitorTime > 0) {
                    Intent mIntent = new Intent(context, RealNameHint.class);
                    mIntent.putExtra("duration", remainTime);
                    context.startActivity(mIntent);
                }
                // For type "2" with the adult setting "display", once the server duration reaches
                // the minor limit the count from getNum decides: 3 or more opens NoGrowUpHint and
                // clears IS_NO_GROW_UP_MODEL, fewer sets it. Below the limit the flag is left
                // unchanged.
                if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanAdult()) && type.equals("2")) {
                    if (gdBean.getData() != null) {
                        if (gdBean.getData().getDuration() >= leastTime) {
                            if (gdBean.getData().getNum() >= 3) {
                                StartActivityUtil.activityJumpNotFinish(context, NoGrowUpHint.class);
                            }
                            if (gdBean.getData().getNum() < 3) {
                                LeLanConfig.IS_NO_GROW_UP_MODEL = true;
                            } else {
                                LeLanConfig.IS_NO_GROW_UP_MODEL = false;
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * Handles the server's answer to an online-time upload. Code 0 deletes the local record of
     * mAccountid; code 1003 refreshes mToken and lets loginToRefresh repeat the upload. Other
     * codes and the error callback leave the local record in place.
     */
    private AllbackinfoListener allbackinfoListener = new AllbackinfoListener() {
        @Override
        public void allbackinfosuccess(Allbackinfo allbackinfo) {
            int code = allbackinfo.getCode();
            allbackinfo.getMessage();

            if (allbackinfo.getCode() == 0) {
                DBUtils.getInstance().delData(mAccountid);
            } else if (code == 1003) {
                Map<String, String> param = new HashMap<>();
                param.put("token", mToken);
                ApiRequests.refreshToken2(param, loginToRefresh());
            }
        }

        @Override
        public void allbackinfoerror() {

        }
    };

    /**
     * Builds a new listener on each call; on code 0 it resends mType and mDuration with the
     * refreshed token, and allbackinfoListener handles that answer too. mToken is not replaced, so
     * a second 1003 answer refreshes from the token first passed to setSDKOnlineTimes.
     */
    public RefreshTokenListener loginToRefresh() {
        RefreshTokenListener refreshTokenListener = new RefreshTokenListener() {
            @Override
            public void getnewtokensuccess(RefreshToken refreshToken) {
                int code = refreshToken.getCode();
                refreshToken.getMessage();
                if (code == 0) {
                    String newToken = refreshToken.getData().getToken();
                    Map<String, String> param = new HashMap<>();
                    param.put("token", newToken);
                    param.put("type", mType);
                    param.put("duration", mDuration);
                    ApiRequests.setSdkOnlineTime(param, allbackinfoListener);
                }
            }

            @Override
            public void getnewtokenerror() {

            }
        };
        return refreshTokenListener;
    }

    /**
     * Sends one time record to the server. If type, token or duration is empty, no request is made
     * and the local record for accountid is deleted instead, provided accountid is given.
     */
    public void setSDKOnlineTimes(final String type, final String token, final String duration,
                                  final String accountid) {
        Map<String, String> param = new HashMap<>();
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(token) || TextUtils.isEmpty(duration)) {
            if (!TextUtils.isEmpty(accountid)) {
                DBUtils.getInstance().delData(accountid);
            }
        } else {
            // Kept before the request so the callbacks can delete this account's record or retry
            // with the same values after a token refresh.
            this.mType = type;
            this.mToken = token;
            this.mDuration = duration;
            this.mAccountid = accountid;
            param.put("type", type);
            param.put("duration", duration);
            param.put("token", token);
            ApiRequests.setSdkOnlineTime(param, allbackinfoListener);
        }
    }

    /**
     * 更新本地SDK累计在线时间数据
     */
    public void updateSDKTimes(long onlineTime) {
        // Total = stored local time for the logged-in account + server total ×60 + this increment;
        // e.g. 300 stored, SDK_ONLINE_TIME 10 and an increment of 60 give 300 + 600 + 60 = 960.
        // The visitor, authentication and minor limits are also multiplied by 60, so they compare
        // with this sum in the same unit.
        long realDuration = DBUtils.getInstance().getThisData(LeLanSDK.getInstance()
                .getLoginData().getData().getAccount_id());
        long sdkOnlineTime = LeLanConfig.SDK_ONLINE_TIME * 60;
        long onlinetime = realDuration + sdkOnlineTime + onlineTime;

        // An empty visitor duration counts as 0; a non-numeric one throws NumberFormatException.
        String visitor = LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitorDuration();
        long visitorDuration = 60 * Long.parseLong(TextUtils.isEmpty(visitor) ? "0" : visitor);
        long nonageTime = LeLanSDK.getInstance().getLeLanInitInfo().getLelanNonageDuration();

        /*后台设置的实名认证时长*/
        String lelanAuthNameDuration = LeLanSDK.getInstance().getLeLanInitInfo().getLelanAuthNameDuration();
        if(TextUtils.isEmpty(lelanAuthNameDuration)){
            lelanAuthNameDuration="0";
        }
        // An empty setting counts as 0. Example: "5" gives 300, so the window below runs from 300
        // up to 314.
        long authDuration = Integer.parseInt(TextUtils.isEmpty(lelanAuthNameDuration)?"0":lelanAuthNameDuration) * 60;

        // Record type written to the database: stays "1" for guests and adults, becomes "2" for
        // minors under the limit check and "3" for minors with IS_NO_GROW_UP_MODEL set.
        String type = "1";
        /*游客用户*/
        if (!LeLanConfig.is_real) {
            ToastUtil.showDebugToast(LeLanSDK.getInstance().getContext(), "游客模式--后台设置游客时间：" + visitorDuration + ",累计总时长：" + onlinetime);
            // Guests are checked when a visitor limit is set and the total is either inside the
            // 15-wide window starting at authDuration or past the visitor limit. With auth 300 and
            // visitor 1800, totals 300–314 and above 1800 qualify. No check starts while
            // RealNameActivity is in the foreground.
            if (visitorDuration > 0 && ((onlinetime >= authDuration && onlinetime < (authDuration + 15)) || onlinetime > visitorDuration)) {
                if (!ActivityUtil.getInstance().isForeground(LeLanSDK.getInstance().getContext(), "RealNameActivity")) {
                    UserUtils.getInstance().judgeRealNameStatus(new QueryRealNameInfoListener() {
                        @Override
                        public void queryRealNameResult(RealName realName) {
                            // A code-0 answer marks the user as real-named and sets IS_GROW_UP by
                            // age 18; any other code, a null result or an exception opens
                            // RealNameHint instead.
                            try {
                                // Remaining visitor minutes, truncated: visitor 1800 and total 310
                                // give 1490 / 60 = 24.
                                int remainTime = (int) ((visitorDuration - onlinetime) / 60);
                                if (realName != null) {
                                    if (realName.getCode() == 0) {
                                        LeLanConfig.is_real = true;
                                        if (realName.getData().getAge() < 18) {
                                            LeLanConfig.IS_GROW_UP = false;
                                        } else {
                                            LeLanConfig.IS_GROW_UP = true;
                                        }
                                    } else {
                                        Intent mIntent = new Intent(LeLanSDK.getInstance().getContext(), RealNameHint.class);
                                        // Inside the auth window the hint gets the remaining
                                        // minutes; past the visitor limit it gets 0.
                                        if (onlinetime >= authDuration && onlinetime < authDuration + 15) {
                                            mIntent.putExtra("duration", remainTime);
                                        } else if (onlinetime >= visitorDuration) {
                                            mIntent.putExtra("duration", 0);
                                        } else {
                                            mIntent.putExtra("duration", 99999);
                                        }
                                        LeLanSDK.getInstance().getContext().startActivity(mIntent);
                                    }
                                } else {
                                    Intent mIntent = new Intent(LeLanSDK.getInstance().getContext(), RealNameHint.class);
                                    if (onlinetime >= authDuration && onlinetime < authDuration + 15) {
                                        mIntent.putExtra("duration", remainTime);
                                    } else if (onlinetime >= visitorDuration) {
                                        mIntent.putExtra("duration", 0);
                                    } else {
                                        mIntent.putExtra("duration", 99999);
                                    }
                                    LeLanSDK.getInstance().getContext().startActivity(mIntent);
                                }
                            } catch (Exception e) {
                                Intent mIntent = new Intent(LeLanSDK.getInstance().getContext(), RealNameHint.class);
                                int remainTime = (int) ((visitorDuration - onlinetime) / 60);
                                if (onlinetime >= authDuration && onlinetime < authDuration + 15) {
                                    mIntent.putExtra("duration", remainTime);
                                } else if (onlinetime >= visitorDuration) {
                                    mIntent.putExtra("duration", 0);
                                } else {
                                    mIntent.putExtra("duration", 99999);
                                }
                                LeLanSDK.getInstance().getContext().startActivity(mIntent);
                            }
                        }
                    });
                }
            }
            // Stores only this increment, not the computed total, under type "1" for the current
            // account, whether or not a check was started.
            DBUtils.getInstance().insertData(type, LeLanConfig.login_token, String.valueOf(onlineTime), LeLanSDK.getInstance()
                    .getLoginData().getData().getAccount_id());
        } else {
            ToastUtil.showDebugToast(LeLanSDK.getInstance().getContext(), "未成年模式--后台设置时间：" + 60 * nonageTime + ",累计总时长：" + onlinetime + ",是否已达到每日设置上限" + LeLanConfig.IS_NO_GROW_UP_MODEL);
            // When the adult setting is not "display", real-named users get no check and nothing
            // is written to the database.
            if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanAdult())) {
                if (!LeLanConfig.IS_GROW_UP) {   //用户未成年
                    if (LeLanConfig.IS_NO_GROW_UP_MODEL) {   //已达到每日设置上限
                        // With the flag set, the hint needs the server total already at the minor
                        // limit, plus at least 300 counted since then from stored local time and
                        // this increment. For example, a limit of 90 gives a threshold of 5400.
                        if (sdkOnlineTime >= 60 * nonageTime) {
                            if ((onlinetime - sdkOnlineTime >= 5 * 60)) {
                                if (!ActivityUtil.getInstance().isForeground(LeLanSDK.getInstance().getContext(), "RealNameActivity")) {
                                    StartActivityUtil.activityJumpNotFinish(LeLanSDK.getInstance().getContext(), NoGrowUpHint.class);
                                }
                            }
                        }
                        type = "3";
                    } else {
                        // Without the flag, the hint opens once the whole total reaches the minor
                        // limit ×60; e.g. limit 90 and total 5460 open it.
                        if ((onlinetime >= (60 * nonageTime))) {
                            if (!ActivityUtil.getInstance().isForeground(LeLanSDK.getInstance().getContext(), "RealNameActivity")) {
                                StartActivityUtil.activityJumpNotFinish(LeLanSDK.getInstance().getContext(), NoGrowUpHint.class);
                            }
                        }
                        type = "2";
                    }
                }
                // Adults reach here with type "1", minors with "2" or "3".
                DBUtils.getInstance().insertData(type, LeLanConfig.login_token, String.valueOf(onlineTime), LeLanSDK.getInstance()
                        .getLoginData().getData().getAccount_id());
            }
        }
    }

    /**
     * 上传SDK累计在线时间
     */
    public void uploadingSDKTime() {
        // Reads the current local record and uploads it; any exception thrown while reading or
        // sending is printed and swallowed, so the caller never sees a failure.
        try {
            UserOnlineTimeBean thisOnlineBean = DBUtils.getInstance().getThisOnlineBean();
            getInstance().setSDKOnlineTimes(thisOnlineBean.getType(), thisOnlineBean.getToken(), thisOnlineBean.getDuration(), thisOnlineBean.getAccountid());//SDK在线时长
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
