/*
 * Runs a background check of whether the current time, taken from an SNTP server or else the
 * device clock, falls inside the restricted hour window from the SDK init info, and opens the
 * NoGrowUpCanNotEnter screen when it does. getInstance returns one shared object and stores the
 * latest Activity, which getTime later uses to launch that screen. A separate static ten-second
 * countdown is built by setCountTimer and driven by startCount and stopCount.
 */
package com.taldalia.game.utils.PollingUtils;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.ui.activity.NoGrowUpCanNotEnter;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.DateUtil;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.TimeUtils;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPostExecute;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;

public class PollingUtils {

    private static String TAG = PollingUtils.class.getSimpleName();

    private static Activity mContext;
    private static volatile PollingUtils pollingUtils;

    /**
     * Each call replaces the stored Activity, even when the instance already exists, so the screen
     * is launched from the Activity passed last. Double-checked locking on the volatile field lets
     * only one instance be created across threads.
     */
    public static PollingUtils getInstance(Activity context) {
        mContext = context;
        if (pollingUtils == null) {
            synchronized (PollingUtils.class) {
                if (pollingUtils == null) {
                    pollingUtils = new PollingUtils();
                }
            }
        }
        return pollingUtils;
    }

    public void setCountTimer() {
        //计时间隔
        final long interval = 1000;
        //计时总时长
        long count = 1000 * 10;
        // Ten seconds in total with one-second ticks gives about ten onTick calls; both callbacks
        // do nothing.
        timer = new CountDownTimer(count, interval) {
            @Override
            public void onFinish() {
            }

            @Override
            public void onTick(long l) {
            }
        };
    }

    private static CountDownTimer timer;

    /**
     * timer is only assigned in setCountTimer, so that must run before startCount or stopCount.
     */
    public static void startCount() {
        timer.start();
    }

    public static void stopCount() {
        timer.cancel();
    }

    public void getTime() {
        LeLanAsyncTask.<Void, Integer, String>newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, String>() {
                    @Override
                    public String doInBackground(IPublishProgress<Integer> publishProgress, Void... params) {
                        String timeString = "";
                        SntpClient sntpClient = new SntpClient();
                        // Two-second timeout; on failure timeString stays empty, which selects the
                        // local clock below.
                        if (sntpClient.requestTime("ntp3.aliyun.com", 2000)) {
                            timeString = timeString + sntpClient.getNtpTime();
                        }

                        //限制开始时间
                        String time1 = LeLanSDK.getInstance().getLeLanInitInfo().getLelanNonage_time_st();
                        long bugin = DateUtil.getStringToDate(time1, "yyyy-MM-dd HH:mm:ss");
                        //限制结束时间
                        String time2 = LeLanSDK.getInstance().getLeLanInitInfo().getLelanNonage_time_end();
                        long end = DateUtil.getStringToDate(time2, "yyyy-MM-dd HH:mm:ss");

                        // 网络时间获取失败时使用本地时间
                        long currentNetWorkTime = TextUtils.isEmpty(timeString) ? System.currentTimeMillis() : Long.valueOf(timeString);
                        // Only the hour and minute of the parsed start and end are compared, so a
                        // start of 21:30:45 gives 21:30. The screen also needs both parsed values
                        // positive, none of the five hint screens in front, and the adult flag
                        // equal to "display".
                        if (bugin > 0 && end > 0 && TimeUtils.isCurrentInTimeScope(TimeUtils.getTime(bugin).hour, TimeUtils.getTime(bugin).minute,
                                TimeUtils.getTime(end).hour, TimeUtils.getTime(end).minute, currentNetWorkTime) &&
                                !ActivityUtil.getInstance().isForeground(LeLanSDK.getInstance().getContext(), "RealNameActivity")&&
                                !ActivityUtil.getInstance().isForeground(LeLanSDK.getInstance().getContext(), "NoGrowUpHint")&&
                                !ActivityUtil.getInstance().isForeground(LeLanSDK.getInstance().getContext(), "RealNameHint")&&
                                !ActivityUtil.getInstance().isForeground(LeLanSDK.getInstance().getContext(), "NoGrowUpCanNotEnter")&&
                                !ActivityUtil.getInstance().isForeground(LeLanSDK.getInstance().getContext(), "AdultPayHint")&&
                                "display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanAdult())) {
                            //处于限制时段内且没有提示页在前台时，打开不能进入的提示页
                            StartActivityUtil.activityJumpNotFinish(mContext, NoGrowUpCanNotEnter.class);
                        }
                        // The result is not used, since onPostExecute is empty.
                        return "";
                    }
                })
                .setPostExecute(new IPostExecute<String>() {
                    @Override
                    public void onPostExecute(String s) {

                    }
                })
                .start();
    }
}
