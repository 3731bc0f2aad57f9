/*
 * Floating-window permission steps for 360 devices. check() defers to the shared overlay test in
 * RomTypeDetector, and apply() tries the settings overlay page and the security app before falling
 * back to the stock settings page.
 */
package com.taldalia.game.rom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Floating-window permission on 360 (Qiku) ROMs: checked through the overlay app-op, granted in
 * the settings' overlay page or the 360 security app.
 */
public class QikuPermissionHelper {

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
        // The settings overlay page goes first, then the entry page of the 360 security app.
        Intent settings = component("com.android.settings", "com.android.settings.Settings$OverlaySettingsActivity");
        Intent safe = component("com.qihoo360.mobilesafe", "com.qihoo360.mobilesafe.ui.index.AppEnterActivity");
        if (!RomTypeDetector.startFirst(context, settings, safe)) {
            RomTypeDetector.openDefault(context);
        }
    }

    private static Intent component(String pkg, String cls) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkg, cls));
        return intent;
    }
}
