/*
 * Tracks the app's activities and foreground state by registering one application-wide lifecycle
 * callback in init. That callback keeps a list of live activities, with the newest at the end, and
 * fans each event out to a snapshot of the registered LifecycleCallbacks. One of those, added by
 * initForegroundTracking, counts started activities and tells the ForegroundListeners when the
 * count reaches 1 or drops back to 0. Callers must run init before getTopActivity or
 * getBottomActivity, because activityStack is only assigned there. The class also has helpers to
 * start activities, unwrap contexts and swap the requested orientation.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.ss.union.game.sdk.common.util.logger.LogUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public class ActivityUtils {
    /**
     * startActivity calls onSuccess after context.startActivity returns, and calls onFail with any
     * Throwable caught along the way.
     */
    public interface IActivityStartListener {
        void onSuccess();

        void onFail(Throwable throwable);
    }

    /**
     * 前台监听
     **/
    public interface ForegroundListener {
        /**
         * Receives the activity whose start moved the started count from 0 to 1.
         */
        void onForeground(Activity topActivity);

        /**
         * Called when the started count falls back to 0.
         */
        void onBackground();
    }

    /**
     * Adapter with empty bodies, so subclasses override only the events they need. Instances get
     * events only when added through registerActivityLifecycleCallbacks and after init has
     * installed the dispatching callback.
     */
    public static abstract class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    //是否初始化
    private static volatile boolean initialized = false;
    //activities 容器
    private static List<Activity> activityStack;
    //生命周期监听
    private static List<LifecycleCallbacks> lifecycleCallbacks = new ArrayList<>();
    //前台监听
    private static List<ForegroundListener> foregroundListeners = new ArrayList<>();
    //已启动的Activity计数，用于判断前后台
    private static int foregroundCount;

    //初始化
    public static synchronized void init(Context mContext) {
        // Idempotent under the class lock. initialized only becomes true once a context was found,
        // so a call made while no context is available leaves the class free to try init again
        // later.
        if (!initialized) {
            if (mContext == null) {
                mContext = GlobalApplicationUtils.getContext();
            }
            if (mContext != null) {
                // Seeds the list with activities that already existed before this registration, so
                // activities created before init are still tracked.
                activityStack = loadActivities();
                //注册
                ((Application) mContext.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {
                        // Dispatches over a copy taken under the lock, so a callback may register
                        // or unregister callbacks during dispatch without changing the list being
                        // iterated.
                        LifecycleCallbacks[] callbacksArray = copyLifecycleCallbacks();
                        if (callbacksArray != null && callbacksArray.length > 0) {
                            for (LifecycleCallbacks callback : callbacksArray) {
                                if (callback != null) {
                                    callback.onActivityCreated(activity, bundle);
                                }
                            }
                        }
                        //将当前的Activity添加到Activity的容器中
                        if (activityStack.size() <= 0 || getTopActivity() != activity) {
                            activityStack.add(activity);
                        }
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        LifecycleCallbacks[] callbacksArray = copyLifecycleCallbacks();
                        if (callbacksArray != null && callbacksArray.length > 0) {
                            for (LifecycleCallbacks callback : callbacksArray) {
                                if (callback != null) {
                                    callback.onActivityStarted(activity);
                                }
                            }
                        }
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        LifecycleCallbacks[] callbacksArray = copyLifecycleCallbacks();
                        if (callbacksArray != null && callbacksArray.length > 0) {
                            for (LifecycleCallbacks callback : callbacksArray) {
                                if (callback != null) {
                                    callback.onActivityResumed(activity);
                                }
                            }
                        }
                        //将当前的Activity添加到Activity的容器中
                        if (activityStack.size() <= 0 || getTopActivity() != activity) {
                            // Resume adds the activity back at the top if another activity was
                            // pushed above it meanwhile.
                            activityStack.add(activity);
                        }
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        LifecycleCallbacks[] callbacksArray = copyLifecycleCallbacks();
                        if (callbacksArray != null && callbacksArray.length > 0) {
                            for (LifecycleCallbacks callback : callbacksArray) {
                                if (callback != null) {
                                    callback.onActivityPaused(activity);
                                }
                            }
                        }
                        //移除当前的Activity
                        if (activity.isFinishing()) {
                            activityStack.remove(activity);
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        LifecycleCallbacks[] callbacksArray = copyLifecycleCallbacks();
                        if (callbacksArray != null && callbacksArray.length > 0) {
                            for (LifecycleCallbacks callback : callbacksArray) {
                                if (callback != null) {
                                    callback.onActivityStopped(activity);
                                }
                            }
                        }
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                        LifecycleCallbacks[] callbacksArray = copyLifecycleCallbacks();
                        if (callbacksArray != null && callbacksArray.length > 0) {
                            for (LifecycleCallbacks callback : callbacksArray) {
                                if (callback != null) {
                                    callback.onActivitySaveInstanceState(activity, bundle);
                                }
                            }
                        }
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        //移除当前的Activity
                        if (activityStack.contains(activity)) {
                            activityStack.remove(activity);
                        }
                        LifecycleCallbacks[] callbacksArray = copyLifecycleCallbacks();
                        if (callbacksArray != null && callbacksArray.length > 0) {
                            for (LifecycleCallbacks callback : callbacksArray) {
                                if (callback != null) {
                                    callback.onActivityDestroyed(activity);
                                }
                            }
                        }
                    }
                });
                // Runs after the list is seeded, because the initial foreground count depends on
                // getTopActivity. initialized is set last, only once everything is registered.
                initForegroundTracking();
                initialized = true;
            }
        }
    }

    /**
     * 手机屏幕上所展示的最顶部的activity称为Top Activity，也就是当前Activity
     */
    public static Activity getTopActivity() {
        // Precondition: init has run, otherwise activityStack is still null.
        return activityStack.size() > 0 ? activityStack.get(activityStack.size() - 1) : null;
    }

    /**
     * 返回容器中最底部（最早加入）的Activity
     */
    public static Activity getBottomActivity() {
        return activityStack.size() > 0 ? activityStack.get(0) : null;
    }

    /**
     * 将Application中的所有Activity列表加载到List集合中（当前的进程中）
     */
    private static List<Activity> loadActivities() {
        // Reads the framework ActivityThread's mActivities map by reflection and takes each
        // record's activity field. Any Throwable stops the walk silently, returning whatever was
        // collected so far, possibly nothing.
        List<Activity> activitiesList = new LinkedList<>();
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            Method activityThreadMethod = activityThreadClass.getDeclaredMethod("currentActivityThread");
            activityThreadMethod.setAccessible(true);
            Object activityThread = activityThreadMethod.invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = ((Map) activitiesField.get(activityThread));
            for (Object activityRecord : activities.entrySet()) {
                Object value = ((Map.Entry) activityRecord).getValue();
                Field activityField = value.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                activitiesList.add((Activity) activityField.get(value));
            }
        } catch (Throwable t) {
        }
        return activitiesList;
    }

    /**
     * 关闭所有Actvity
     */
    public static void exit() {
        // finish() only requests finishing. The entries leave the list later, through the pause
        // and destroy callbacks.
        if (activityStack != null) {
            for (Activity activity : activityStack) {
                activity.finish();
            }
        }
    }

    /**
     * 注册回调
     */
    public static synchronized void registerActivityLifecycleCallbacks(LifecycleCallbacks callback) {
        // Neither duplicates nor null are rejected here; dispatch skips null entries.
        lifecycleCallbacks.add(callback);
    }

    /**
     * 移除回调
     */
    public static synchronized void unregisterActivityLifecycleCallbacks(LifecycleCallbacks callback) {
        lifecycleCallbacks.remove(callback);
    }

    /**
     * 复制已注册的生命周期回调
     */
    private static synchronized LifecycleCallbacks[] copyLifecycleCallbacks() {
        // Returns null rather than an empty array when nothing is registered, which is why every
        // dispatch loop checks for null.
        LifecycleCallbacks[] callbacksArray = null;
        if (lifecycleCallbacks != null && lifecycleCallbacks.size() > 0) {
            callbacksArray = new LifecycleCallbacks[lifecycleCallbacks.size()];
            callbacksArray = lifecycleCallbacks.toArray(callbacksArray);
        }
        return callbacksArray;
    }

    /**
     * 初始化前台监听
     */
    private static void initForegroundTracking() {
        //初始化
        if (getTopActivity() == null) {
            // The starting count is 1 only if a tracked activity exists and ProcessUtils reports
            // the app in the foreground, and 0 otherwise. Started activities are not counted
            // exactly here.
            foregroundCount = 0;
        } else if (ProcessUtils.appIsForeground()) {
            foregroundCount = 1;
        } else {
            foregroundCount = 0;
        }
        //注册生命周期回调
        registerActivityLifecycleCallbacks(new LifecycleCallbacks() {

            @Override
            public void onActivityStarted(final Activity activity) {
                super.onActivityStarted(activity);
                // The listeners fire only on transitions. A starts (count 1, foreground event), B
                // starts (2, nothing), A stops (1), B stops (0, background event).
                foregroundCount++;
                if (foregroundCount == 1) {
                    ForegroundListener[] listeners = copyForegroundListeners();
                    if (listeners != null && listeners.length > 0) {
                        for (ForegroundListener listener : listeners) {
                            if (listener != null) {
                                listener.onForeground(activity);
                            }
                        }
                    }
                }
            }

            @Override
            public void onActivityStopped(final Activity activity) {
                super.onActivityStopped(activity);
                foregroundCount--;
                if (foregroundCount == 0) {
                    ForegroundListener[] listeners = copyForegroundListeners();
                    if (listeners != null && listeners.length > 0) {
                        for (ForegroundListener listener : listeners) {
                            if (listener != null) {
                                listener.onBackground();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 复制前台监听
     */
    private static synchronized ForegroundListener[] copyForegroundListeners() {
        ForegroundListener[] listeners = null;
        if (foregroundListeners != null && foregroundListeners.size() > 0) {
            listeners = new ForegroundListener[foregroundListeners.size()];
            listeners = foregroundListeners.toArray(listeners);
        }
        return listeners;
    }

    /**
     * 注册前台监听
     */
    public static synchronized void registerForegroundListener(ForegroundListener listener) {
        // Null listeners are dropped here, unlike lifecycle callbacks.
        if (listener != null) {
            foregroundListeners.add(listener);
        }
    }

    /**
     * 取消前台监听
     */
    public static synchronized void unregisterForegroundListener(ForegroundListener listener) {
        foregroundListeners.remove(listener);
    }

    /**
     * 启动Activity
     */
    public static boolean startActivity(Context context, Intent intent, IActivityStartListener listener) {
        boolean result = false;
        if (context != null && intent != null) {
            try {
                // 如果context中解析不出Activity，需要以新任务方式启动
                Activity activity = unwrap(context);
                // A context that does not unwrap to an Activity can only start activities in a new
                // task, so the caller's intent is changed in place to add the flag.
                if (activity == null) {
                    //设置 NEW_TASK Flag
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // An exception from onSuccess itself is also caught, so onFail then runs and false
                // is returned.
                context.startActivity(intent);
                if (listener != null) {
                    listener.onSuccess();
                }
                result = true;
            } catch (Throwable t) {
                if (listener != null) {
                    listener.onFail(t);
                }
            }
        }
        return result;
    }

    /**
     * 根据configuration 创建的 orientation 判断当前 Activity 的方向
     */
    public static boolean isPortrait(Context context) {
        // context must be non-null, and the result reflects the current resource configuration.
        Configuration configuration = context.getResources().getConfiguration();
        return configuration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 从 context 中剥离出 activity
     */
    public static Activity unwrap(Context baseContext) {
        Context context = baseContext;
        // Peels ContextWrapper layers until it reaches an Activity or a context that is not a
        // wrapper, and returns null in the latter case.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * 替换横竖屏设置 并返回原有设置
     *
     * @param screenOrientation ActivityInfo.SCREEN_ORIENTATION_PORTRAIT or ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
     * @return int
     */
    public static int replaceOrientation(@NonNull Activity activity, int screenOrientation) {
        // Returns the previous requested orientation, so the caller can restore it later. For
        // example, a LANDSCAPE activity asked for PORTRAIT switches and returns LANDSCAPE. On
        // failure it returns PORTRAIT.
        int originScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        try {
            originScreenOrientation = activity.getRequestedOrientation();
            if (originScreenOrientation != screenOrientation) {
                activity.setRequestedOrientation(screenOrientation);
            }
        } catch (Exception e) {
            LogUtils.log("ActivityUtils", "replaceOrientation fail: " + e.getMessage());
            e.printStackTrace();
            originScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        return originScreenOrientation;
    }

}
