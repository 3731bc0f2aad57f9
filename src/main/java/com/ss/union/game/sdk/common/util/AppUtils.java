/*
 * Helpers that query the package manager about installed apps and fire system intents such as a
 * browser view or this app's settings page. Most of them take the context from
 * GlobalApplicationUtils and swallow failures, returning false, null or an empty string. isDebug
 * caches its answer for the life of the process.
 */
package com.ss.union.game.sdk.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

@SuppressWarnings("all")
public class AppUtils {
    /**
     * Null means isDebug has not computed the value yet, and it is never reset once set.
     */
    private static Boolean debugCache = null;

    private AppUtils() {
    }

    /**
     * 根据包名判断当前App是不是已经安装
     */
    public static boolean isInstalledApp(String targetPkgName) {
        // False when there is no context, the name is empty, or getPackageInfo throws because the
        // package is not found.
        boolean installed = false;
        Context context = GlobalApplicationUtils.getContext();
        if (context != null && !TextUtils.isEmpty(targetPkgName)) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(targetPkgName, 0);
                if (packageInfo != null) {
                    installed = true;
                }

            } catch (Exception e) {
                installed = false;
            }
        }
        return installed;
    }

    /**
     * Open the system browser with the target URL
     */
    public static void openSystemBrowser(String targetUrl) {
        Context context = GlobalApplicationUtils.getContext();
        if (context != null) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", android.net.Uri.parse(targetUrl));
                // Starting an activity from a non-Activity context requires a new task. Failures
                // such as no browser to handle the URI are printed and ignored.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 打开App的详情界面
     */
    public static void openAppSetting() {
        Context context = GlobalApplicationUtils.getContext();
        if (context != null) {
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package: URI points the details screen at this app's own package.
                Uri uri = Uri.parse("package:" + context.getPackageName());
                intent.setData(uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * App是不是debug环境
     */
    public static boolean isDebug(Context context) {
        // Double-checked lazy init: the first context passed decides the answer for all later
        // calls. An exception caches false.
        if (debugCache == null) {
            synchronized (AppUtils.class) {
                if (debugCache == null) {
                    try {
                        ApplicationInfo info = context.getApplicationInfo();
                        boolean debug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
                        debugCache = debug;
                    } catch (Exception e) {
                        debugCache = false;
                    }
                }
            }
        }

        return debugCache;
    }

    /**
     * 按照包名获取Icon
     */
    public static Drawable getAppIcon(Context context, String packName) {
        Drawable drawable = null;
        try {
            drawable = context.getPackageManager().getApplicationIcon(packName);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return drawable;
    }

    /**
     * 按照包名获取应用名字
     */
    public static String getAppName(Context context, String packName) {
        String appName = "";
        try {
            PackageManager pm = context.getPackageManager();
            // Concatenating with an empty string turns the CharSequence label into a String. Any
            // failure leaves the empty string as the result.
            appName = pm.getApplicationLabel(pm.getApplicationInfo(packName, 0)) + "";
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return appName;
    }

    public static Intent getLaunchIntentForPackage(Context context, String packageName) {
        Intent intentTarget = null;
        // Not wrapped in try: a null context throws. Returns null when the package has no launch
        // intent.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            if (!intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
            }
            // Clears the package restriction while keeping the component set by the package
            // manager. RESET_TASK_IF_NEEDED with NEW_TASK brings an existing task of the target
            // app forward instead of stacking on the caller.
            intent.setPackage(null);
            intent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intentTarget = intent;
        }
        return intentTarget;
    }
}
