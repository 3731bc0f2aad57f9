// Stand-in for the vendor-internal library com.sywl.tools.utils.CheckEmulatorUtils (not served by any registry):
// tells an emulator from a device by the Build fields emulator images set.
package com.sywl.tools.utils;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

public class CheckEmulatorUtils {

    private static final String[] EMULATOR_HARDWARE = {"goldfish", "ranchu", "vbox86", "nox", "ttvm_x86", "android_x86"};
    private static final String[] EMULATOR_MARKS = {"emulator", "simulator", "genymotion", "bluestacks", "mumu",
            "nemu", "netease", "ldplayer", "android sdk built for"};

    public static boolean isEmulator(Context context) {
        String fingerprint = lower(Build.FINGERPRINT);
        String model = lower(Build.MODEL);
        String manufacturer = lower(Build.MANUFACTURER);
        String brand = lower(Build.BRAND);
        String device = lower(Build.DEVICE);
        String product = lower(Build.PRODUCT);
        String hardware = lower(Build.HARDWARE);
        if (fingerprint.startsWith("generic") || fingerprint.contains("/sdk_gphone") || fingerprint.contains("test-keys/emu")) {
            return true;
        }
        if (brand.startsWith("generic") && device.startsWith("generic")) {
            return true;
        }
        if (model.contains("google_sdk") || model.startsWith("sdk_gphone") || product.equals("sdk")
                || product.startsWith("sdk_") || product.endsWith("_sdk") || product.contains("sdk_x86")) {
            return true;
        }
        for (String h : EMULATOR_HARDWARE) {
            if (hardware.startsWith(h)) {
                return true;
            }
        }
        String all = model + " " + manufacturer + " " + brand + " " + device + " " + product;
        for (String mark : EMULATOR_MARKS) {
            if (all.contains(mark)) {
                return true;
            }
        }
        return false;
    }

    private static String lower(String s) {
        return s == null ? "" : s.toLowerCase(Locale.ROOT);
    }
}
