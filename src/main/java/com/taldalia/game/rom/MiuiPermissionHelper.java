/*
 * Floating-window permission steps for Xiaomi devices. check() defers to the shared overlay test
 * in RomTypeDetector, and apply() tries the security center's two permission editor pages before
 * falling back to the stock settings page.
 */
package com.taldalia.game.rom;

import android.content.Context;
import android.content.Intent;

/**
 * Floating-window permission on Xiaomi MIUI: checked through the overlay app-op, granted in the
 * security center's permission editor (MIUI 6 and 7+ pages).
 */
public class MiuiPermissionHelper {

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
        // The editor class for MIUI 7 and later goes first and the MIUI 6 class is the fallback;
        // both receive this app's package in extra_pkgname.
        Intent v7 = new Intent("miui.intent.action.APP_PERM_EDITOR");
        v7.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
        v7.putExtra("extra_pkgname", pkg);
        Intent v6 = new Intent("miui.intent.action.APP_PERM_EDITOR");
        v6.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
        v6.putExtra("extra_pkgname", pkg);
        if (!RomTypeDetector.startFirst(context, v7, v6)) {
            RomTypeDetector.openDefault(context);
        }
    }
}
