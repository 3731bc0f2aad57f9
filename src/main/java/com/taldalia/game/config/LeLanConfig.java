/*
 * Holds process-wide SDK settings and session state as public static fields with defaults set at
 * class load. Any class can read or overwrite them. Nothing synchronizes access, so a value
 * written on one thread is not guaranteed to be visible on another. Two helpers sit alongside: one
 * returns a stored device identifier or looks it up, and one maps a small integer to a
 * request-type string.
 */
package com.taldalia.game.config;

import android.content.Context;
import android.text.TextUtils;

import com.taldalia.game.bean.Announcement;
import com.taldalia.game.utils.Util;

/**
 * SDK配置
 */
public class LeLanConfig {

    //----------- 配置项 ------------
    public static Boolean server_type = false;
    public static String game_token = "";
    public static String lelan_version = "6.8.4";//SDK版本
    public static int project_id = 1;
    public static int app_id = 110;
    public static int ad_channel_id = 0;//渠道号，推广带过来的
    public static int channel_id = 0;//分包渠道号
    public static String ad_extension = "";//推广携带
    public static String login_token = "";//token值
    public static int SDK_ONLINE_TIME = 0;
    public static boolean IS_GROW_UP = true;//防沉迷过的状态
    public static boolean IS_NO_GROW_UP_MODEL = false;
    public static boolean AUTO_FLAG = true;//false手动登录,true自动登录
    public static boolean SWITCH_ACCOUNT = false;//true是切换账号登录
    public static boolean IS_MEDIUM_COLSE = false;
    public static boolean IS_CLICK = true;//部件的点击
    /**
     * Uses the same values as LeLanCode.SCREEN_PORTRAIT (1001) and SCREEN_LANDSCAPE (1002).
     */
    public static int screen_orientation = 1001;//1001为竖屏，1002为横屏
    public static int last_screen_orientation = 0;//上一次的屏幕方向
    public static String oaid = "";
    public static boolean isInit = false;//是否成功初始化
    public static boolean is_real = false;
    public static boolean is_help_dot = false;//客服点
    public static boolean is_consult_dot = false;//咨询点
    public static boolean is_git_bag_dot = false;//礼包点
    public static boolean is_admin_dot = false;//管理员退出点
    public static boolean is_float_ball_dot = false;//悬浮球点
    public static final String osType = "1";//设备类型
    public static Announcement announcement = null;//保存公告返回的数据

    public static int AnnouncementCode = 1000;//公告返回码

    public static boolean initResult = false;//是否初始化成功
    public static boolean needLogin = false;//识别登录类型

    public static String deviceIMEI = "";

    /**
     * The lookup result is returned but never stored. While deviceIMEI stays empty, each call
     * repeats the Util.getImei lookup; only code that assigns deviceIMEI makes later calls return
     * the stored value.
     */
    public static String getDeviceIMEI(Context context) {
        if (TextUtils.isEmpty(deviceIMEI)) {
            return Util.getImei(context);
        }
        return deviceIMEI;
    }

    /**
     * Only keys 0, 1 and 2 are mapped; any other key, including negatives, returns null, so
     * callers must handle null.
     */
    public static String getsms_type(int key) {
        switch (key) {
            case 0:
                return "phone_reg_login";
            case 1:
                return "findpwd_auth";
            case 2:
                return "phone_bind_auth";
        }
        return null;
    }
}
