/*
 * Reports whether the process shows signs of hooking frameworks, using three checks: installed
 * package names, libraries and jars mapped into the process, and the current call stack. isHook
 * runs them in that order and stops at the first positive one; any exception counts as a negative
 * result.
 */
package com.taldalia.game.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * 检测该应用是否被hook
 */
public class FinidHook {

    private static boolean findHookAppFile() {
        try {
            Set<String> set = new HashSet<String>();
            // Each line of the process's own maps file ends with the mapped path. Only .so and
            // .jar paths are kept, and the set drops repeats caused by one file being mapped
            // several times.
            String fileName = "/proc/" + android.os.Process.myPid() + "/maps";
            BufferedReader reader = new BufferedReader(new FileReader(fileName));

            String line;
            while ((line = reader.readLine()) != null) {
                if (line.endsWith(".so") || line.endsWith(".jar")) {
                    int n = line.lastIndexOf(" ");
                    set.add(line.substring(n + 1));
                }
            }
            reader.close();
            Iterator iterator = set.iterator();

            while (iterator.hasNext()) {
                String so = (String) iterator.next();
                if (so.contains("com.saurik.substrate")) {
                    return true;
                }

                if (so.contains("XposedBridge.jar")) {
                    return true;
                }

            }
        } catch (Exception e) {
        }

        return false;
    }

    private static boolean findHookAppName(Context context) {
        boolean flag = false;
        PackageManager pm = context.getPackageManager();

        // Compares exact package names against the installed applications and returns on the first
        // match.
        for (ApplicationInfo packageInfo : pm.getInstalledApplications(128)) {
            if (packageInfo.packageName.equals("de.robv.android.xposed.installer")) {
                flag = true;
                return flag;
            }

            if (packageInfo.packageName.equals("com.saurik.substrate")) {
                flag = true;
                return flag;
            }
        }

        return flag;
    }

    private static boolean findHookStack() {
        boolean flag = false;

        try {
            // Throwing and catching a local exception captures the current call stack so its
            // frames can be inspected.
            throw new Exception("findhook");
        } catch (Exception e) {
            StackTraceElement[] stackTrace;
            int length = (stackTrace = e.getStackTrace()).length;
            int index = 0;
            int zygoteInitCount = 0;

            while (index < length) {
                StackTraceElement element = stackTrace[index];
                if (element.getClassName().equals("com.android.internal.os.ZygoteInit")) {
                    ++zygoteInitCount;
                    // A second ZygoteInit frame, or any frame from the listed hook classes and
                    // methods, counts as hooking.
                    if (zygoteInitCount == 2) {
                        flag = true;
                        return flag;
                    }
                }

                if (element.getClassName().equals("com.saurik.substrate.MS$2") && element.getMethodName().equals("invoked")) {
                    flag = true;
                    return flag;
                }

                if (element.getClassName().equals("de.robv.android.xposed.XposedBridge") && element.getMethodName().equals("main")) {
                    flag = true;
                    return flag;
                }

                if (element.getClassName().equals("de.robv.android.xposed.XposedBridge") && element.getMethodName().equals("handleHookedMethod")) {
                    flag = true;
                    return flag;
                }

                ++index;
            }

            return flag;
        }
    }

    public static boolean isHook(Context context) {
        boolean flag = false;

        try {
            // The OR short-circuits, so later checks run only while earlier ones return false. An
            // exception leaves flag false.
            flag = findHookAppName(context) || findHookAppFile() || findHookStack();
        } catch (Exception e) {
        }

        return flag;
    }
}
