/*
 * Keeps a process-wide record of open Activities as a stack of instances plus a parallel list of
 * their class names, and finishes or looks them up. addActivity appends to both collections, and
 * finishActivity(Activity) and removeActivity take the matching entry out of both, so the two stay
 * the same length when callers use these methods. The top of the stack counts as the current
 * Activity, with the SDK's stored context as the fallback. Bulk finishing walks from the top down,
 * and exitApp and finishAPP then end the process with System.exit(0).
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ActivityUtil {

    private static final String TAG = "ActivityUtil";

    private static ActivityUtil sActivityUtil;
    private ActivityUtil() {

    }
    /**
     * Lazily creates the single shared instance, checking the field again inside the class lock so
     * that concurrent first calls build only one.
     */
    public static ActivityUtil getInstance() {
        if (sActivityUtil == null) {
            synchronized (ActivityUtil.class) {
                if (sActivityUtil == null) {
                    sActivityUtil = new ActivityUtil();
                }
            }
        }
        return sActivityUtil;
    }

    /**
     * Activity instances in the order they were added; the last element is the current one.
     */
    public Stack<Activity> mActivityStack = new Stack<>();
    /**
     * Class names that match mActivityStack by position. getCurrentActivity,
     * getCurrentLastActivity and judgeHasActivity test the size of this list rather than the
     * stack.
     */
    public List<String> activitys = new ArrayList<>();

    public void addActivity(Activity activity) {

        // Both collections must grow together, because removal looks for the same entry in each.
        mActivityStack.add(activity);
        activitys.add(activity.getComponentName().getClassName());

    }


    public void finishAllActivity() {
        // Walks from the top down so that when finishActivity removes element i, the lower indices
        // still to be visited do not shift.
        for (int i = mActivityStack.size() - 1; i >= 0; i--) {
            if (null != mActivityStack.get(i)) {
                finishActivity(mActivityStack.get(i));
            }
        }
        // Clears both collections so that null entries skipped by the loop are dropped too.
        mActivityStack.clear();
        activitys.clear();
    }


    public void finishAllActivityExcept(Class<?> cls) {
        // Exact class equality is used, so subclasses of cls are finished. Each finished Activity
        // is removed by finishActivity, leaving only instances of cls and null entries recorded.
        for (int i = mActivityStack.size() - 1; i >= 0; i--) {
            if (null != mActivityStack.get(i)
                    && !mActivityStack.get(i).getClass().equals(cls)) {
                finishActivity(mActivityStack.get(i));
            }
        }
    }

    public void finishActivity(Class<?> cls) {
        // Only the first match from the bottom is finished. The break is required because
        // finishActivity removes from the stack being iterated, and the next step would otherwise
        // throw ConcurrentModificationException.
        for (Activity activity : mActivityStack) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
                break;
            }
        }
    }


    public void exitApp() {
        try {
            finishAllActivity();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs even when finishing throws, so the process exits either way.
            System.exit(0);
        }
    }


    public void finishAPP() {
        for (int i = mActivityStack.size() - 1; i >= 0; i--) {
            if (null != mActivityStack.get(i)) {
                finishActivity(mActivityStack.get(i));
            }
        }
        mActivityStack.clear();
        activitys.clear();
        // Unlike exitApp, there is no try block here, so an exception thrown while finishing stops
        // the method before System.exit.
        System.exit(0);
    }



    public void finishActivity(Activity activity) {

        // Null and untracked Activities are ignored, so a second call for the same Activity does
        // nothing.
        if (null != activity && mActivityStack.contains(activity)) {
            mActivityStack.remove(activity);
            // Removes the first equal name, which may belong to another instance of the same
            // class. The list size still drops by one, in step with the stack.
            activitys.remove(activity.getComponentName().getClassName());
            activity.finish();
        }
    }


    public void removeActivity(Activity activity) {

        // Same bookkeeping as finishActivity(Activity), but the Activity itself is not finished.
        if (null != activity && mActivityStack.contains(activity)) {
            mActivityStack.remove(activity);
            activitys.remove(activity.getComponentName().getClassName());
        }
    }

    public void finishCurrentActivity() {
        // Stack.lastElement throws NoSuchElementException when nothing is tracked.
        Activity activity = mActivityStack.lastElement();
        finishActivity(activity);
    }


    public Activity getCurrentActivity() {
        Activity activity = null;
        try {
            // Emptiness is judged by the name list, but the instance is read from the stack. Any
            // exception, such as an empty stack, also falls back to the SDK context.
            if (activitys.size() <= 0) {
                LeLanLog.d("activitys list is empty");
                activity = LeLanSDK.getInstance().getContext();
            } else {
                activity = mActivityStack.lastElement();
            }

        } catch (Exception e) {
            if(LeLanSDK.getInstance().getContext() != null){
                activity = LeLanSDK.getInstance().getContext();
            }
        }

        return activity;
    }


    public  Activity getCurrentLastActivity() {
        Activity activity = null;
        try {
            if (activitys.size() < 2) {
                LeLanLog.d("activitys list size < 2");
                activity = null;
            } else {
                // Index size minus 2 is the entry just below the top. For example, with three
                // entries this returns element 1.
                activity = mActivityStack.get(activitys.size() - 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return activity;
    }



    /**
     * 判断是否存在Activity
     *
     * @param cls Activity
     * return true=存在,false=不存在
     */
    public boolean isExistMainActivity(Class<?> cls) {
        boolean isExist = false;

        for (int i = 0; i < activitys.size(); i++) {
            // A recorded name matches when it contains cls.getName() as a substring, so a longer
            // class name that starts with it also counts.
            if (activitys.get(i).contains(cls.getName())) {
                isExist = true;
                break;
            }
        }

        return isExist;
    }



    /**
     * 获取指定的Activity
     *
     * @param cls
     * @return
     */
    public Activity getActivity(Class<?> cls) {
        Activity activity = null;
        if (null != mActivityStack) {
            for (Activity mActivity : mActivityStack) {
                if (mActivity.getClass().equals(cls)) {
                    activity = mActivity;
                    break;
                }
            }
        }
        return activity;
    }


    public Activity scanForActivity(Context cont) {
        if (cont == null) {
            return null;
        } else if (cont instanceof Activity) {
            return (Activity)cont;
        } else if (cont instanceof ContextWrapper) {
            // Unwraps ContextWrapper layers recursively until an Activity is reached. A
            // non-Activity context that is not a wrapper yields null.
            return this.scanForActivity(((ContextWrapper)cont).getBaseContext());
        }

        return null;
    }



    /**
     * 判断应用是不是在前台运行
     * @param context
     * @param className 比如:com.google.guava.HelloWorldActivity
     * @return
     */
    public boolean isForeground(Context context, String className) {
        boolean isForeground = false;
        if (context == null || TextUtils.isEmpty(className)) {
            isForeground = false;
        } else {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Only the single top task is requested, and only its top Activity is compared.
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);   //获取正在运行的任务栈
            if (runningTasks != null && runningTasks.size() > 0) {
                String currentClassName = runningTasks.get(0).topActivity.getClassName();
                // This is a substring test, so className may be any fragment of the full class
                // name.
                isForeground = currentClassName.contains(className);
            } else {
                isForeground = false;
            }
        }
        return isForeground;
    }



    /**
     * 检测是有Activity
     *
     * @return true 有 false没有
     */
    public boolean judgeHasActivity() {
        boolean isHas = false;
        // Answers from the name list only, not the stack.
        if (activitys != null && activitys.size() > 0) {
            isHas = true;
        }
        return isHas;
    }



}
