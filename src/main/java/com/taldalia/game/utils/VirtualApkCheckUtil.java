/*
 * Holds a lazily created singleton whose isMulti compares the app's data directory path and uid
 * with what the package should have. A mismatch in either one flags that the app is running inside
 * a cloning container.
 */
package com.taldalia.game.utils;

import android.content.Context;
import android.os.Process;

/** Detects an app cloner / virtual container running this app. */
public class VirtualApkCheckUtil {

    private static volatile VirtualApkCheckUtil instance;

    private VirtualApkCheckUtil() {
    }

    public static VirtualApkCheckUtil getSingleInstance() {
        if (instance == null) {
            synchronized (VirtualApkCheckUtil.class) {
                if (instance == null) {
                    instance = new VirtualApkCheckUtil();
                }
            }
        }
        return instance;
    }

    /**
     * True when the private data directory is not the package's own (containers relocate it) or
     * the process runs under another uid than the one installed for the package.
     */
    public boolean isMulti(Context context) {
        // Any exception, for example a null parent of the files dir, makes the answer false rather
        // than true.
        try {
            String packageName = context.getPackageName();
            String dataDir = context.getFilesDir().getParentFile().getAbsolutePath();
            if (!dataDir.endsWith("/" + packageName)) {
                return true;
            }
            int appUid = context.getApplicationInfo().uid;
            // A recorded uid of 0 is never compared, so it can never count as a mismatch.
            return appUid != 0 && appUid != Process.myUid();
        } catch (Exception e) {
            return false;
        }
    }
}
