/*
 * Floating-window permission steps for Huawei devices. check() defers to the shared overlay test
 * in RomTypeDetector, and apply() tries the system manager's pages in a fixed order before falling
 * back to the stock settings page.
 */
package com.taldalia.game.rom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Floating-window permission on Huawei EMUI: checked through the overlay app-op, granted in the
 * phone manager.
 */
public class HuaweiPermissionHelper {

    public static boolean check(Context context) {
        return RomTypeDetector.checkOverlayOp(context);
    }

    /**
     * Opens the ROM's floating-window permission page for this app, else the stock page.
     */
    public static void apply(Context context) {
        if (context == null) {
            return;
        }
        // The add-view monitor page is tried first and the notification management page second;
        // startFirst skips any page that does not resolve on this device.
        Intent monitor = component("com.huawei.systemmanager", "com.huawei.systemmanager.addviewmonitor.AddViewMonitorActivity");
        Intent notification = component("com.huawei.systemmanager", "com.huawei.notificationmanager.ui.NotificationManagmentActivity");
        if (!RomTypeDetector.startFirst(context, monitor, notification)) {
            RomTypeDetector.openDefault(context);
        }
    }

    /**
     * Builds an explicit intent for one activity of another package.
     */
    private static Intent component(String pkg, String cls) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkg, cls));
        return intent;
    }
}
