/*
 * Null-tolerant wrappers around ConnectivityManager and TelephonyManager that classify the active
 * connection. getConnectedTypeINT returns the active NetworkInfo type, or -1 when there is no
 * context, manager or active network. getNetworkType maps that raw type to the codes of
 * NetWorkType: 1 for Wi-Fi, 3 for any mobile type and 5 for everything else. The enums pair names
 * with integer codes.
 */
package com.taldalia.game.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetAssistUtil {
    private static final String TAG = "NetAssistUtil";

    public static ConnectivityManager getConnectivityManager(Context context) {
        ConnectivityManager connectivityManager = null;
        try {
            // A null context yields null instead of throwing. Any exception from getSystemService
            // is swallowed and also leaves null.
            connectivityManager = (context == null ? (ConnectivityManager) null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        } catch (Exception localException) {
        }
        return connectivityManager;
    }

    public static int getConnectedTypeINT(Context context) {
        // -1 matches no ConnectivityManager type constant, so getNetworkType falls to its default
        // of 5.
        int i = -1;
        try {
            if (context != null) {
                ConnectivityManager connectivityManager = getConnectivityManager(context);
                if (connectivityManager != null) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    if (networkInfo != null) {
                        StringBuilder sb = new StringBuilder("NetworkInfo: ");
                        sb.append(networkInfo.toString());
                        i = networkInfo.getType();
                    } else {
                        return i;
                    }
                } else {
                    return i;
                }
            }
        } catch (Exception exception) {
        }
        return i;
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        TelephonyManager telephonyManager = null;
        try {
            // "phone" is the value of Context.TELEPHONY_SERVICE. A null context throws inside the
            // try and yields null.
            telephonyManager = (TelephonyManager) context.getSystemService("phone");
        } catch (Exception localException) {
        }
        return telephonyManager;
    }

    public static int getNetworkType(Context context) {
        // 5 equals NetWorkType.UN_KNOWN. It is kept for -1, for WIMAX (6) and for any type not
        // listed, such as Ethernet.
        int i = 5;
        switch (getConnectedTypeINT(context)) {
            case ConnectivityManager.TYPE_WIFI /* 1 */:
                i = 1;
                break;
            case ConnectivityManager.TYPE_MOBILE /* 0 */:
            case ConnectivityManager.TYPE_MOBILE_MMS /* 2 */:
            case ConnectivityManager.TYPE_MOBILE_SUPL /* 3 */:
            case ConnectivityManager.TYPE_MOBILE_DUN /* 4 */:
            case ConnectivityManager.TYPE_MOBILE_HIPRI /* 5 */:
                // Every mobile type ends as 3 (NET_3_G), whether the TelephonyManager lookup and
                // call succeed or fail.
                TelephonyManager telephonyManager = getTelephonyManager(context);
                if (telephonyManager != null) {
                    try {
                        telephonyManager.getNetworkType();
                        i = 3;
                        break;
                    } catch (Exception localException) {
                    }
                }
                i = 3;
                break;
            case ConnectivityManager.TYPE_WIMAX /* 6 */:
                break;
        }
        return i;
    }

    public enum NetType {
        /**
         * 1, 2, 4 and 8 are distinct single bits, so these values can be OR-ed together as flags.
         */
        NONE(1), MOBILE(2), WIFI(4), OTHER(8);

        public int value;

        NetType(int value) {
            this.value = value;
        }
    }

    public enum NetWorkType {
        /**
         * These codes match the ints getNetworkType returns: 1 for WIFI, 3 for NET_3_G and 5 for
         * UN_KNOWN.
         */
        UN_KNOWN(5), WIFI(1), NET_2_G(2), NET_3_G(3), NET_4_G(4);

        public int value;

        NetWorkType(int value) {
            this.value = value;
        }
    }
}
