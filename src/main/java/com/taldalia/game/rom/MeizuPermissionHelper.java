/*
 * Floating-window permission steps for Meizu devices. check() defers to the shared overlay test in
 * RomTypeDetector, and apply() tries the security app's page, first by class and then by action
 * alone, before falling back to the stock settings page.
 */
package com.taldalia.game.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Floating-window permission on Meizu Flyme: checked through the overlay app-op, granted in the
 * security app's page for this package.
 */
public class MeizuPermissionHelper {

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
        String pkg = context.getPackageName();
        // First an explicit start of the security app's page, with the packageName extra telling
        // it which app to show.
        Intent intent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setClassName("com.meizu.safe", "com.meizu.safe.security.AppSecActivity");
        intent.putExtra("packageName", pkg);
        // Then the same action without a class, so any activity that handles it can resolve.
        Intent byAction = new Intent("com.meizu.safe.security.SHOW_APPSEC");
        byAction.addCategory(Intent.CATEGORY_DEFAULT);
        byAction.putExtra("packageName", pkg);
        if (!RomTypeDetector.startFirst(context, intent, byAction)) {
            RomTypeDetector.openDefault(context);
        }
    }
}
