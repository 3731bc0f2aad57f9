/*
 * Hosts the process-wide Application object: it records itself as a static singleton, forwards
 * create, attach, configuration-change and terminate calls to TaldaLiaSDK, and lets that SDK
 * override the Resources and system services it hands out. Activity lifecycle callbacks registered
 * in onCreate count started activities and send numbered events through EventHandler, one on every
 * resume and another when the count drops to zero. attachBaseContext runs before onCreate, so the
 * assets, SDK, monitor log and plugin attach steps all happen before instance is set.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;

import com.taldalia.sdk.extension.plugin.TaldaLiaPlugins;
import com.taldalia.sdk.log.MonitorLog;
import com.taldalia.game.utils.AssetsUtils;

/**
 * Application entry point that forwards lifecycle calls to TaldaLiaSDK and counts started activities
 * to tell when the app goes to the background.
 */
public class TaldaLiaApplication extends Application {

    /**
     * Null until onCreate runs; getInstance relies on it.
     */
    private static TaldaLiaApplication instance;
    private static int activityCount = 0;//统计activity运行个数

    /**
     * Throws instead of returning null, so a call made before onCreate, including one from
     * attachBaseContext, fails at once.
     */
    public static TaldaLiaApplication getInstance() {
        if (instance == null) {
            throw new NullPointerException("TaldaLiaApplication 尚未初始化");
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before TaldaLiaSDK.onAppCreate so code reached from there can already use
        // getInstance().
        instance = this;
        Log.d("TaldaLiaSDK", "TaldaLiaApplication instance = " + instance);
        TaldaLiaSDK.getInstance().onAppCreate(this);
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks(){

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                activityCount ++;
                Log.d("TaldaLiaSDK", "onActivityStarted ActivityCount=" + activityCount);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                Log.d("TaldaLiaSDK", "onActivityResumed");
                // Fires on every resume, not only when the app returns from the background.
                EventHandler.getInstance().onEvent(activity,991010,true,null,null);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Android starts the next activity before it stops the previous one, so a switch
                // between activities takes the count from 1 to 2 and back to 1 and never reaches
                // zero; only the last visible activity stopping takes it from 1 to 0.
                activityCount --;
                Log.d("TaldaLiaSDK", "onActivityStopped=" + activityCount);
                // 所有activity都已停止，应用进入后台
                if(activityCount ==0){
                    EventHandler.getInstance().onEvent(activity, 991009,true,null,null);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Failures in these steps are only logged, so TaldaLiaPlugins.onAppAttach below still runs.
        try {
            Log.d("TaldaLiaSDK", "base=" + base+"------this="+this);
            AssetsUtils.getInstance().getFromAssets(base);
            TaldaLiaSDK.getInstance().onAppAttachBaseContext(this,base);
            MonitorLog.onAppAttach(base);
        } catch (Exception e) {
            Log.d("TaldaLiaSDK", "exception=" + e);
        }

        // Runs outside the try block, so an exception here propagates out of attachBaseContext.
        TaldaLiaPlugins.getInstance().onAppAttach(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            Log.d("TaldaLiaSDK", "newConfig=" + newConfig);
            TaldaLiaSDK.getInstance().onAppConfigurationChanged(this,newConfig);
        } catch (Exception e) {
            Log.d("TaldaLiaSDK", "exception=" + e);
        }
    }

    @Override
    public void onTerminate() {
        // The SDK is told before the framework call; Android documents that onTerminate is not
        // called on production devices.
        TaldaLiaSDK.getInstance().onTerminate();
        super.onTerminate();
    }

    @Override
    public Resources getResources() {
        // The SDK hook is queried twice; any non-null Resources it returns replaces the
        // application's own, and null falls back to the framework.
        return TaldaLiaSDK.getInstance().onAppgetResources()!=null?TaldaLiaSDK.getInstance().onAppgetResources():super.getResources();
    }

    @Override
    public Object getSystemService(String name) {
        return TaldaLiaSDK.getInstance().onAppgetSystemService(name)!=null?TaldaLiaSDK.getInstance().onAppgetSystemService(name):super.getSystemService(name);
    }
}
