/*
 * Runs independent device-risk probes on a lazily created singleton. It checks USB charging from
 * the current battery broadcast, an Xposed bridge frame in the current stack, frida by process
 * name or TCP port, and an attached debugger. Nothing is cached, so each answer reflects the
 * moment it is asked.
 */
package com.taldalia.game.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

/** Device risk checks reported with the device info. */
public class SecurityCheckUtil {

    private static final String XPOSED_BRIDGE = "de.robv.android.xposed.XposedBridge";
    // frida-server's default port, hex as in /proc/net/tcp
    private static final String FRIDA_PORT_HEX = ":69A2";

    /**
     * volatile, so the double-checked locking in getSingleInstance never hands out a half-built
     * instance.
     */
    private static volatile SecurityCheckUtil instance;

    private SecurityCheckUtil() {
    }

    public static SecurityCheckUtil getSingleInstance() {
        if (instance == null) {
            synchronized (SecurityCheckUtil.class) {
                if (instance == null) {
                    instance = new SecurityCheckUtil();
                }
            }
        }
        return instance;
    }

    /** "true" while the device charges over USB, else "false". */
    public String checkIsUsbCharging(Context context) {
        try {
            // Registering a null receiver returns the current sticky battery intent without
            // leaving anything registered.
            Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int plugged = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            // Only USB counts; AC or wireless charging reads "false". The answer is a string, not
            // a boolean.
            return String.valueOf(plugged == BatteryManager.BATTERY_PLUGGED_USB);
        } catch (Exception e) {
            return "false";
        }
    }

    /** True when Xposed hooks this process: its bridge class shows up in a fresh stack trace. */
    public boolean isXposedExistByThrow() {
        try {
            // The exception is thrown only to capture the current call stack, so frames inserted
            // by a hooking framework appear among the callers.
            throw new Exception("probe");
        } catch (Exception e) {
            for (StackTraceElement element : e.getStackTrace()) {
                if (element.getClassName().contains(XPOSED_BRIDGE)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** True when a frida process is running or frida-server's port is listening. */
    public boolean checkRunningProcesses(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // Errors in the process scan are swallowed, so the port check below still runs.
            List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.processName != null && info.processName.toLowerCase().contains("frida")) {
                        return true;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Any error opening or reading the file ends the scan and yields false.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/net/tcp"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // After trimming and splitting on whitespace, parts[1] is the local address as hex
                // IP:PORT; the header line's "local_address" never matches.
                String[] parts = line.trim().split("\\s+");
                // endsWith tests only the local port; 0x69A2 is 27042.
                if (parts.length > 1 && parts[1].toUpperCase().endsWith(FRIDA_PORT_HEX)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    public boolean checkIsDebuggerConnected() {
        // Asked afresh on every call; nothing is remembered.
        return Debug.isDebuggerConnected();
    }
}
