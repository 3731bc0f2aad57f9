/*
 * Static helpers that read telephony identifiers and report the device's network state. The
 * identifier getters catch exceptions and fall back to an empty string in the failure paths.
 * isMobileDataEnabled combines CtAuth's mobile-data flag with isMobileEnabled, so it is true only
 * when mobile data is on and the active network is cellular. getMobileDataState reaches
 * ConnectivityManager's getMobileDataEnabled by reflection and falls back to false.
 */
package com.taldalia.game.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import cn.com.chinatelecom.account.sdk.CtAuth;

public class MobileInfoUtil {

    /**
     * On API 29 and above no IMEI is read and "" is returned. Below that, API 26+ uses getImei and
     * older versions use getDeviceId. An exception is printed, and the value obtained so far is
     * returned.
     */
    @SuppressLint("MissingPermission")
    public final static String getIMEI(Context context) {
        String deviceId = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= 29) {
                deviceId = "";
            } else {
                if (tm != null) {

                    if (Build.VERSION.SDK_INT >= 26) {
                        deviceId = tm.getImei();
                    } else {
                        deviceId = tm.getDeviceId();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    //获得手机的IMSI码
    public static String getIMSI(Context context) {
        String imsi = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            // getSubscriberId may return null, which is mapped to "" below. A null
            // TelephonyManager throws inside the try, which also ends with "".
            imsi = telephonyManager.getSubscriberId();

            if (imsi == null) {
                imsi = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imsi;
    }


    public static boolean getMobileDataState(Context context, Object[] arg) {
        ConnectivityManager cm = null;
        boolean retVal = false;
        try {
            cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // With arg null, both getMethod and invoke see no parameters, so the no-argument
            // getMobileDataEnabled is selected. A missing method or a failed invocation is
            // swallowed, and the method returns false.
            Class[] argClass = null;
            if (arg != null) {
                argClass = new Class[1];
                argClass[0] = arg.getClass();
            }
            Method method = cm.getClass().getMethod("getMobileDataEnabled",
                    argClass);
            retVal = (Boolean) method.invoke(cm, arg);
        } catch (Exception e) {

        }
        return retVal;
    }


    /**
     * 判断移动网络是否可用
     *
     * @param context
     * @return
     */
    public static boolean isMobileDataEnabled(Context context) {
        boolean isMobileDataAvailable = false;
        try {
            if (context != null) {
                // The active network is checked only when CtAuth reports mobile data as on. A null
                // context or any exception leaves the result false.
                boolean mobile = CtAuth.getInstance().isMobileDataEnabled();
                if (mobile) {//系统
                    if (isMobileEnabled(context)) {
                        isMobileDataAvailable = true;
                    }
                } else {
                    isMobileDataAvailable = false;
                }
            }
        } catch (Exception e) {
        }
        return isMobileDataAvailable;
    }


    /**
     * 当前活动网络是否为数据网络（based on NetworkCapabilities#hasTransport）
     *
     * @param context 上下文
     * @return boolean
     */
    public static boolean isMobileEnabled(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            // getActiveNetwork exists only from API 23 (M), so older devices check the legacy
            // NetworkInfo type. Newer ones test the active network's capabilities for a cellular
            // transport. Null capabilities, for example with no active network, give false.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                return networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
            }
            final NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(
                    connectivityManager.getActiveNetwork()
            );
            if (networkCapabilities != null) {
                return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            }
        }
        return false;
    }


    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            // Returned only when reading the network info throws, so an exception is reported as
            // connected. With no active network the method falls through to false.
            boolean isApnTypeAvailable = true;
            try {
                ConnectivityManager connectivity = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
                if (networkInfo != null) {
                    if (networkInfo.isAvailable()) {
                        return true;
                    } else {
                        return false;
                    }
                }
            } catch (Exception ex) {
                return isApnTypeAvailable;
            }
        }
        return false;
    }

}
