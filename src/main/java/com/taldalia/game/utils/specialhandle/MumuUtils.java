/*
 * Detects the MuMu emulator and, in landscape on Android above 6 there, rewrites the
 * DisplayMetrics of SDK pages, the SDK context and the application to a density stored in
 * SharedPreferences. isHorizontalBig6 gates three of the public entry points, and all of them
 * funnel into applyTarget. applyTarget reads the target on each call and leaves the metrics alone
 * when none is stored or they already match. Detection runs once per process and its answer is
 * cached in a static field.
 */
package com.taldalia.game.utils.specialhandle;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.SharedPreferencesUtils;
import com.taldalia.game.utils.log.LeLanLog;

/**
 * MuMu emulator fixes. On MuMu above Android 6 in landscape the game may change the display density
 * while it runs, and the SDK's pages and drop-downs would then come out too big or too small. There
 * the SDK skips AutoSize and instead keeps its views at the density it first saw (the
 * "target_density" preference, which BaseActivity stores on the first SDK page).
 */
public class MumuUtils {

    private static final String TAG = "MumuUtils";
    private static final String TARGET_DENSITY = "target_density";
    /**
     * Null until the first isMumu call, then holds its answer for the rest of the process; it is a
     * boxed Boolean so "not yet checked" differs from false.
     */
    private static Boolean mumu;

    /**
     * MuMu emulator, Android above 6.0, landscape.
     */
    public static boolean isHorizontalBig6(Context context) {
        // Android 6.0 (M) itself and lower versions are excluded, as is a null context.
        if (context == null || Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
            return false;
        }
        return isMumu(context)
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private static boolean isMumu(Context context) {
        // Build fields are matched case-insensitively on "mumu", plus the manufacturer "netease";
        // only when none match does it ask PackageManager whether "com.mumu.store" is installed.
        if (mumu == null) {
            boolean found = contains(Build.MODEL, "mumu") || contains(Build.PRODUCT, "mumu")
                    || contains(Build.DEVICE, "mumu") || contains(Build.MANUFACTURER, "netease");
            if (!found) {
                try {
                    context.getPackageManager().getPackageInfo("com.mumu.store", 0);
                    found = true;
                } catch (PackageManager.NameNotFoundException e) {
                    found = false;
                } catch (RuntimeException e) {
                    found = false;
                }
            }
            mumu = found;
        }
        return mumu;
    }

    private static boolean contains(String value, String part) {
        // A null build field never matches; toLowerCase here uses the default locale.
        return value != null && value.toLowerCase().contains(part);
    }

    /**
     * onCreate of an SDK page, with the density it was created at: puts the page (the newest tracked
     * activity), the game's activity and the application back to the target density.
     */
    public static void handleActvitysAdapter(String density) {
        // Does not check isHorizontalBig6 itself, so the caller decides; the two drop-down
        // handlers below check it first. The density argument is only the "before" value printed
        // by applyTarget, and the target always comes from preferences.
        Context context = LeLanSDK.getInstance().getContext();
        if (context == null) {
            return;
        }
        Activity page = ActivityUtil.getInstance().getCurrentActivity();
        // The page is skipped when it is the SDK context itself, so the same resources are not
        // handled twice in a row.
        if (page != null && page != context) {
            applyTarget(page.getResources(), density);
        }
        applyTarget(context.getResources(), density);
        // The application's resources get the same treatment, so views inflated from it match.
        if (context.getApplicationContext() != null) {
            applyTarget(context.getApplicationContext().getResources(), density);
        }
    }

    /**
     * onResume of every SDK page: the game may have changed the density while the page was hidden.
     */
    public static void handleActvityOnResumeAdapter(Activity activity, String density) {
        if (activity == null || !isHorizontalBig6(activity)) {
            return;
        }
        applyTarget(activity.getResources(), density);
        Context context = LeLanSDK.getInstance().getContext();
        if (context != null) {
            applyTarget(context.getResources(), density);
        }
    }

    /**
     * Before the account drop-down of the login page opens (its rows inflate with the SDK context).
     */
    public static void handleAccountXCDrop() {
        Context context = LeLanSDK.getInstance().getContext();
        if (context == null || !isHorizontalBig6(context)) {
            return;
        }
        // Passes the SDK context's current density, which only appears in applyTarget's log line.
        handleActvitysAdapter(String.valueOf(context.getResources().getDisplayMetrics().density));
    }

    /**
     * Before the saved-phone drop-down opens, with the density of the view's context.
     */
    public static void handleXCDrop(String density) {
        Context context = LeLanSDK.getInstance().getContext();
        if (context == null || !isHorizontalBig6(context)) {
            return;
        }
        handleActvitysAdapter(density);
    }

    /**
     * Sets the metrics of res to the stored target density when they differ (current is the
     * density the caller saw, for the log).
     */
    private static void applyTarget(Resources res, String current) {
        Context context = LeLanSDK.getInstance().getContext();
        if (res == null || context == null) {
            return;
        }
        // A missing, blank or unparsable preference yields 0 from parse, and applyTarget then does
        // nothing.
        Object stored = SharedPreferencesUtils.getParam(context, TARGET_DENSITY, "");
        float target = parse(stored == null ? null : stored.toString());
        if (target <= 0) {
            return;
        }
        DisplayMetrics metrics = res.getDisplayMetrics();
        if (metrics.density == target) {
            return;
        }
        // Keeps the user's font scale. For example, density 3.0 with scaledDensity 3.3 gives a
        // ratio of 1.1, so target 2.0 yields scaledDensity 2.2. A zero density falls back to a
        // ratio of 1.
        float fontScale = metrics.density > 0 ? metrics.scaledDensity / metrics.density : 1f;
        metrics.density = target;
        // densityDpi is derived from the new density against DENSITY_DEFAULT (160), e.g. 2.0 gives
        // 320.
        metrics.densityDpi = Math.round(target * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = target * fontScale;
        LeLanLog.d(TAG, "density " + current + " -> " + target);
    }

    private static float parse(String value) {
        // Text that is empty or not a float gives 0, which every caller treats as "no target".
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
