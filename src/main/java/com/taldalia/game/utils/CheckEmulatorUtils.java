/*
 * Decides once per process whether the code runs under an emulator and caches the answer in a
 * static field. isEmulator first tests build strings (fingerprint, model, manufacturer, brand with
 * device, product, hardware) for emulator markers. Only when none match does it probe the file
 * system for paths that emulator images install. The context argument is never read.
 */
package com.taldalia.game.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * Tells an emulator from a device by its build properties and the files emulators ship. The
 * answer is worked out once per process; context may be null.
 */
public class CheckEmulatorUtils {

    private static final String[] EMULATOR_FILES = {
            "/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace", "/system/bin/qemu-props", "/system/bin/nox-prop",
            "/system/bin/ldinit", "/system/bin/microvirt-prop", "/system/lib/libdroid4x.so",
            "/system/bin/androVM-prop", "/data/.bluestacks.prop", "/system/bin/ttVM-prop"};
    private static final String[] EMULATOR_HARDWARE = {
            "goldfish", "ranchu", "vbox86", "nox", "ttvm_x86", "android_x86"};

    /**
     * Null until the first call. Access is unsynchronized, so two first callers may both run the
     * checks, and both get the same answer.
     */
    private static Boolean emulator;

    public static boolean isEmulator(Context context) {
        if (emulator == null) {
            // Short-circuit: the file probes run only when no build property matched.
            emulator = checkBuild() || checkFiles();
        }
        return emulator;
    }

    private static boolean checkBuild() {
        // lower maps a null property to "", so the startsWith and contains tests below never
        // throw.
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String product = lower(Build.PRODUCT);
        String hardware = lower(Build.HARDWARE);
        // Any fingerprint beginning with "generic" or "unknown", or containing "vbox" or
        // "emulator" anywhere, counts.
        if (fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || fingerprint.contains("vbox") || fingerprint.contains("emulator")) {
            return true;
        }
        if (model.contains("google_sdk") || model.contains("emulator") || model.contains("android sdk built for")) {
            return true;
        }
        // Brand and device must both start with "generic"; either one alone is not enough.
        if (lower(Build.MANUFACTURER).contains("genymotion")
                || (lower(Build.BRAND).startsWith("generic") && lower(Build.DEVICE).startsWith("generic"))) {
            return true;
        }
        // "sdk" must match exactly and "sdk_" only as a prefix, so "sdk_x86" counts but "mysdk"
        // does not.
        if (product.equals("sdk") || product.startsWith("sdk_") || product.contains("google_sdk")
                || product.contains("vbox86p") || product.contains("nox")) {
            return true;
        }
        // This is a substring match, so any hardware name that contains one of the listed names
        // counts.
        for (String name : EMULATOR_HARDWARE) {
            if (hardware.contains(name)) {
                return true;
            }
        }
        return false;
    }

    private static boolean checkFiles() {
        // Stops at the first listed path that exists.
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    private static String lower(String value) {
        return value == null ? "" : value.toLowerCase();
    }
}
