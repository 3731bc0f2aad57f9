/*
 * Turns Activity lifecycle callbacks into app-level foreground and background events by counting
 * started Activities. The listener's onFront fires when the count goes from 0 to 1, and onBack
 * fires when it returns to 0. Each Activity's resume and pause are also forwarded to the funnel
 * SDK, with the resume carrying the Activity's simple class name. register must run before any
 * Activity starts for the count to be right, and unRegister stops the callbacks without resetting
 * the count.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.taldalia.sdkfunnel.TaldaLiaFunnelSDK;

/**
 * 监听app处于前后台状态的帮助类
 */
public class AppFrontBackHelper {
    /**
     * 注册state ，在Application中执行
     *
     * @param application
     * @param listener    状态监听
     */
    public void register(Application application, OnAppStatusListener listener) {
        // Only one listener is held, and a later call replaces it.
        mOnAppStatusListener = listener;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    public void unRegister(Application application) {
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    private OnAppStatusListener mOnAppStatusListener = null;

    public interface OnAppStatusListener {
        void onFront();

        void onBack();
    }

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        /**
         * activity Started时累加 1
         * activity Stopped时累加 -1
         */
        private int activityStartCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityStartCount++;
            //数值从0到1说明是从后台切到前台
            if (activityStartCount == 1) {
                //从后台切到前台
                if (null != mOnAppStatusListener)
                    mOnAppStatusListener.onFront();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            try {
                if (activity != null) {
                    String packName =  activity.getClass().getSimpleName();
                    "onActivityResumed.....packName=".concat(packName);

                    // The funnel SDK receives the simple name, without the package.
                    TaldaLiaFunnelSDK.getInstance().setOnResume(packName);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            try {
                if (activity != null) {
                    String packName =  activity.getClass().getSimpleName();
                    "onActivityPaused.....packName=".concat(packName);

                    // Pause passes no name, unlike resume.
                    TaldaLiaFunnelSDK.getInstance().setOnPause();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Stopping the last started Activity brings the count back to 0.
            activityStartCount--;
            //数值从1到0说明是从前台切到后台
            if (activityStartCount == 0) {
                //从前台切到后台
                if (null != mOnAppStatusListener)
                    mOnAppStatusListener.onBack();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };
}
