/*
 * Detects device makers from build data. One check looks for two substrings in the lower-cased
 * Build.MANUFACTURER, and the other matches the manufacturer exactly or else reads a system
 * property through reflection.
 */
package com.taldalia.game.utils;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class CheckDeviceUtils {
    public static boolean isHuaweiHonorDevice(){
        // Lower-casing first makes the substring test ignore case.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("huawei") || manufacturer.contains("honor")){
            return true;
        }else {
            return false;
        }

    }

    /**
     * 检查是否是小米设备
     * */
    public static boolean isXiaomiOrRedmiDevice(){
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }
        //还可以用底下的方法进行
        try {
            Class<?> spClz = Class.forName("android.os.SystemProperties");
            Method method = spClz.getMethod("get", String.class);
            // The hidden static get is called by reflection, and its receiver argument is ignored.
            // Any non-empty property value counts as a match, and a failed lookup logs the error
            // and returns false.
            String miuiCode = (String) method.invoke(spClz, "ro.miui.ui.version.name");
            return !TextUtils.isEmpty(miuiCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
