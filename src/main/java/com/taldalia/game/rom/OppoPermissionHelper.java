/*
 * Floating-window permission steps for OPPO devices. check() defers to the shared overlay test in
 * RomTypeDetector, and apply() tries the safe center's floating-window list in two packages before
 * falling back to the stock settings page.
 */
package com.taldalia.game.rom;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * Floating-window permission on OPPO ColorOS: checked through the overlay app-op, granted in the
 * safe center's floating-window list.
 */
public class OppoPermissionHelper {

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
        // The list in the coloros safe center goes first, then the same list in the older color
        // safe center package.
        Intent list = component("com.coloros.safecenter", "com.coloros.safecenter.sysfloatwindow.FloatWindowListActivity");
        Intent oldList = component("com.color.safecenter", "com.color.safecenter.permission.floatwindow.FloatWindowListActivity");
        if (!RomTypeDetector.startFirst(context, list, oldList)) {
            RomTypeDetector.openDefault(context);
        }
    }

    private static Intent component(String pkg, String cls) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkg, cls));
        return intent;
    }
}
