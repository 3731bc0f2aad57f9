/*
 * Tells which vendor ROM the device runs by case-insensitive matches on Build fields and, for
 * MIUI, on a system property. It also holds the steps that the ROM permission helpers share: the
 * overlay permission check, starting the first intent that resolves, and the stock settings
 * fallback. The helpers call startFirst with their own pages and then openDefault when none of
 * those pages starts.
 */
package com.taldalia.game.rom;

import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.taldalia.game.utils.log.LeLanLog;

import java.lang.reflect.Method;

/**
 * Tells which vendor ROM the device runs, from Build fields and system properties; also holds the
 * overlay check and settings-page starts that the ROM permission helpers share.
 */
public class RomTypeDetector {

    /**
     * A MIUI version property is enough on its own; otherwise the manufacturer must contain
     * xiaomi.
     */
    public static boolean isMiui() {
        return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"))
                || contains(Build.MANUFACTURER, "xiaomi");
    }

    public static boolean isMeizu() {
        return contains(Build.DISPLAY, "flyme") || contains(Build.MANUFACTURER, "meizu");
    }

    public static boolean isHuawei() {
        // Devices of the honor brand also count as Huawei.
        return contains(Build.MANUFACTURER, "huawei") || contains(Build.BRAND, "huawei")
                || contains(Build.BRAND, "honor");
    }

    public static boolean is360() {
        return contains(Build.MANUFACTURER, "qiku") || contains(Build.MANUFACTURER, "360");
    }

    public static boolean isOppo() {
        return contains(Build.MANUFACTURER, "oppo") || contains(Build.BRAND, "oppo");
    }

    /**
     * Only value is lower-cased, so part must be given in lower case, and a null field never
     * matches. Example: MANUFACTURER "Xiaomi" becomes "xiaomi" and matches part "xiaomi".
     */
    private static boolean contains(String value, String part) {
        return value != null && value.toLowerCase().contains(part);
    }

    /**
     * android.os.SystemProperties is hidden, so it is read by reflection; "" when absent.
     */
    public static String getSystemProperty(String key) {
        // Any failure, such as a missing class or method or denied access, gives "" rather than an
        // exception, so callers only test for empty.
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Throwable e) {
            return "";
        }
    }

    /** AppOpsManager.OP_SYSTEM_ALERT_WINDOW (hidden constant). */
    static final int OP_SYSTEM_ALERT_WINDOW = 24;

    /**
     * Whether the app may draw overlays. From API 23 Settings.canDrawOverlays answers; before it the
     * hidden AppOpsManager.checkOp(int, int, String) does. Without an answer the ROM is taken to
     * allow it, as stock Android before 23 does.
     */
    static boolean checkOverlayOp(Context context) {
        // Without a context the permission is reported as missing.
        if (context == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // From API 23 the public check decides, and the app-op path is never reached.
            return Settings.canDrawOverlays(context);
        }
        try {
            AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method checkOp = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            // Outside a binder call Binder.getCallingUid returns this process's own uid, so the op
            // is checked for this app.
            int mode = (Integer) checkOp.invoke(manager, OP_SYSTEM_ALERT_WINDOW, Binder.getCallingUid(),
                    context.getPackageName());
            // Only MODE_ALLOWED counts; every other mode reads as not allowed.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Throwable e) {
            LeLanLog.e("RomTypeDetector check " + e);
        }
        return true;
    }

    /**
     * Starts the first intent that resolves to an activity; returns false when none does.
     */
    static boolean startFirst(Context context, Intent... intents) {
        for (Intent intent : intents) {
            if (intent == null) {
                continue;
            }
            // NEW_TASK lets a context that is not an activity start the page.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                // An intent that nothing can handle is skipped rather than started, so the next
                // one gets its turn.
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    continue;
                }
                context.startActivity(intent);
                return true;
            } catch (ActivityNotFoundException | SecurityException e) {
                LeLanLog.e("RomTypeDetector start " + e);
            }
        }
        return false;
    }

    /**
     * The stock overlay settings page (API 23+) or, before that, the app's details page.
     */
    static boolean openDefault(Context context) {
        // The package: uri points the settings page at this app.
        Uri uri = Uri.parse("package:" + context.getPackageName());
        // Before API 23 the overlay intent is null and startFirst skips it, so only the app
        // details page is left.
        Intent overlay = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri) : null;
        return startFirst(context, overlay, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, uri));
    }
}
