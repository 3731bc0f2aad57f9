/*
 * Reports a device as rooted when the build carries test-keys tags, or when a su binary or
 * Superuser app exists at a common path. The context argument is unused.
 */
package com.taldalia.game.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

/** Signs that the device is rooted. */
public class CheckSystemRoot {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su", "/system/app/Superuser.apk"
    };

    private CheckSystemRoot() {
    }

    public static boolean checkRoot(Context context) {
        String tags = Build.TAGS;
        // Build.TAGS can be null, hence the guard before contains.
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        // Any single existing path is enough to answer true.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
