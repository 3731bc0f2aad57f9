/*
 * Classifies the mobile operator from the operator code string that TelephonyManager reports.
 * getSubscriptionOperatorType maps the network operator to an int, and getCellularOperatorType
 * maps the SIM operator to a text label. Both first need hasSim, which accepts only
 * SIM_STATE_READY. getCellularOperatorType also needs isMobileDataEnabled, which reads a hidden
 * ConnectivityManager method by reflection and returns false on any failure.
 */
package com.taldalia.game.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

public class CarrierManagerUtil {

    /**
     * 获取SIM卡运营商类型
     * @param context
     * @return -1 表示没有sim卡  0 表示其他类型的运营商  1 表示中国移动   2 表示中国联通   3 表示中国电信
     */
    public static int getSubscriptionOperatorType(Context context) {
        // Stays -1 when hasSim is false. A ready SIM whose code is not listed gives 0, and for
        // example "46002" gives 1.
        int opeType = -1;
        if (hasSim(context)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getNetworkOperator reports the network the device is registered on, which can differ
            // from the SIM's own operator that getSimOperator returns below.
            String operator = telephonyManager.getNetworkOperator();
            if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
                //中国联通
                opeType = 2;
            } else if ("46000".equals(operator) || "46002".equals(operator) || "46004".equals(operator) || "46007".equals(operator)) {
                //中国移动
                opeType = 1;
            } else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
                //中国电信
                opeType = 3;
            } else {
                opeType = 0;
            }
        }
        return opeType;
    }




    public static boolean hasSim(Context context){
        boolean hasSim = false;
        try{
            // A null context or a failing service lookup throws inside the try, so it counts as no
            // SIM.
            TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
            if(TelephonyManager.SIM_STATE_READY == telephonyManager.getSimState()){
                hasSim = true;
            }
        }catch (Exception e){

        }
        return hasSim;
    }

    public static String getCellularOperatorType(Context context){
        String typeStr = "";
        // A null context returns an empty string, which is distinct from every text label below.
        if(context == null){
            return typeStr;
        }
        try {
            // The checks run in this order: with no ready SIM the result is "无sim卡", with a ready
            // SIM but data off it is "数据流量未打开", and otherwise the operator code picks the label.
            if (hasSim(context)) {
                if(isMobileDataEnabled(context)) {
                    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    String operator = telephonyManager.getSimOperator();
                    if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator)) {
                        //中国联通
                        return  "联通";
                    } else if ("46000".equals(operator) || "46002".equals(operator) || "46004".equals(operator) || "46007".equals(operator)) {
                        //中国移动
                        return  "移动";
                    } else if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator)) {
                        //中国电信
                        return "其它";
                    } else {
                        // Any code not in the lists, including an empty or null operator, ends
                        // here; calling equals on the literal keeps a null operator from throwing.
                        return "其它";
                    }
                }
                return "数据流量未打开";
            }
            return "无sim卡";
        }catch (Exception e){
            // Any exception from the service calls becomes "未知".
            return "未知";
        }

    }


    public static boolean isMobileDataEnabled(Context context) {
        boolean enabled = false;
        try {
            // 通过反射调用隐藏的 getMobileDataEnabled 方法
            Method getMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            getMobileDataEnabledMethod.setAccessible(true);
            // Catching Throwable makes a missing method, blocked reflection or null service return
            // false, and getCellularOperatorType then reports data as off.
            enabled = (boolean) getMobileDataEnabledMethod.invoke((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        } catch (Throwable ignore) {}
        return enabled;
    }

}
