/*
 * A one-shot runtime permission check for an Activity. Each permission is checked, and only the
 * missing ones are requested, in a single call.
 */
package com.taldalia.sdk.log.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

    /**
     * True when every permission is granted already; otherwise asks for the missing ones (the
     * answer comes to the Activity's onRequestPermissionsResult with requestCode) and returns false.
     */
    public static boolean checkAndRequestPermissions(Activity activity, ArrayList<String> permissions, int requestCode) {
        // Below API 23 permissions are granted at install time, so the list counts as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty input list also ends here and returns true without asking.
        if (missing.isEmpty()) {
            return true;
        }
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
        return false;
    }
}
