/*
 * Works out how much of an Android screen a display cutout takes, so that callers can lay content
 * out around it. notchHeightInScreen is the main entry point. It first sends two manufacturer
 * names to their own probes. Otherwise, on API 28 and later, it uses the largest DisplayCutout
 * safe inset, and it falls back to per-manufacturer probes built on reflection, system resources,
 * system features, model strings or fixed values. Every probe catches its own exceptions and
 * reports 0 when nothing is found. The cutout path needs an activity whose decor view already has
 * root window insets; without them the exception is caught and the probes decide.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.DisplayCutout;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 刘海屏全面屏等异形屏的刘海高度获取工具类
 */

public class NotchSupportUtils {

    private static final String TAG = NotchSupportUtils.class.getCanonicalName();

    private Activity mContext = null;
    private String mErrorMsg = "";

    /**
     * Converts a dp count to whole pixels using the default display's density; for example, 32 dp
     * at density 3.0 gives 96 px, and the int cast drops any fraction.
     */
    private static int dp2px(Activity context, int dp){
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                dm);

        return px;
    }


    /**
     * 获取安全区域
     */
    public static int getNotchHeight(Activity context) {
        int px = 0;
        try{
            // Below API 28 the try body does nothing and the method returns 0.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                DisplayCutout cutout = context.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                if (null != cutout) {
                    // The result is the root view height minus the top safe inset, not the inset
                    // itself; for example, a 2340 px root with an 80 px top inset gives 2260.
                    // Without a cutout the result stays 0.
                    px = context.getWindow().getDecorView().getRootView().getHeight() - cutout.getSafeInsetTop();
                }
            }
        } catch(Exception ex){
            // A missing decor view or null root insets throws here, and the method then returns 0.
            ex.printStackTrace();
        }
        return px;
    }

    /**
     * VIVO刘海高度，固定为32dp */
    public static int getNotchSizeAtVivo(Activity context) {
        // Ignores any device data and always converts the fixed 32 dp through dp2px.
        return dp2px(context,32);
    }

    public static int getStatusBarHeight(Activity context){
        int statusBarHeight1 = 0;
        //获取status_bar_height资源的ID
        try{
            // getIdentifier returns 0 when the resource is absent, so the check below leaves the
            // height at 0 instead of looking up an invalid ID.
            int resourceId = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                //根据资源ID获取响应的尺寸值
                statusBarHeight1 = Resources.getSystem().getDimensionPixelSize(resourceId);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }

        return statusBarHeight1;
    }

    /**
     * 获取刘海高度，优先使用系统DisplayCutout，其次按各厂商方式获取
     */
    public static int notchHeightInScreen(Activity activity) {
        // Holds the cutout-path result until the fallback chain below overwrites it.
        int notchSize = 0;
        try {
            String manufacturer = Build.MANUFACTURER;
            // These two manufacturers return straight from their own probes and never reach the
            // DisplayCutout query.
            if (manufacturer.equalsIgnoreCase("oppo")) {//OPPO 特殊情况
                return notchHeightOPPO(activity);
            }
            else if (manufacturer.equalsIgnoreCase("vivo")) {//vivo 特殊情况
                return notchHeightVIVO(activity);
            }

            DisplayMetrics dm = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                DisplayCutout cutout = activity.getWindow().getDecorView().getRootWindowInsets().getDisplayCutout();
                if (cutout != null) {
                    List<Rect> rects = cutout.getBoundingRects();
                    // Requires at least one bounding rectangle, so a cutout object with no
                    // rectangles skips the inset check.
                    if (rects != null && rects.size() > 0) {
                        // 取四个方向安全边距中的最大值
                        int hs = cutout.getSafeInsetTop();
                        // Keeps the largest of the top, bottom, left and right insets, so a side
                        // cutout in landscape counts too; for example, insets of 0, 0, 0 and 90
                        // give 90.
                        hs = cutout.getSafeInsetBottom() > hs?cutout.getSafeInsetBottom():hs;
                        hs = cutout.getSafeInsetLeft() > hs?cutout.getSafeInsetLeft():hs;
                        hs = cutout.getSafeInsetRight() > hs?cutout.getSafeInsetRight():hs;
                        notchSize = hs;
                        // An all-zero inset result does not return and falls through to the
                        // manufacturer checks.
                        if (notchSize > 0) {
                            return notchSize;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached when the cutout path gave nothing usable or threw, and it also runs below API
        // 28.
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.equals("")) {
                return 0;
        } else if (manufacturer.equalsIgnoreCase("HUAWEI")) {
            notchSize = notchHeightHw(activity);
        } else if (manufacturer.equalsIgnoreCase("xiaomi")) {//小米
            notchSize = notchHeightXiaoMi(activity);
        } else if (manufacturer.equalsIgnoreCase("oppo")) {//OPPO
            notchSize = notchHeightOPPO(activity);
        } else if (manufacturer.equalsIgnoreCase("vivo")) {//vivo
            notchSize = notchHeightVIVO(activity);
        } else {
            // For unlisted manufacturers, each probe runs in order and the first positive value
            // wins. A probe that returns 0 lets the next one run, and if all of them return 0 the
            // result is 0.
            if ((notchSize = notchHeightOnePlus(activity)) > 0) {
                //1+

            } else if ((notchSize = notchHeightLenovo(activity)) > 0) {
                //联想
            } else if ((notchSize = notchHeightMeizu(activity)) > 0) {
                //魅族
            } else if ((notchSize = notchHeightNubia(activity)) > 0) {
                //中兴
            } else if ((notchSize = notchHeightSamsung(activity)) > 0) {
                //三星Cutout
            } else {
                notchSize = 0;
            }
        }
        return notchSize;
    }

    //获取华为的刘海高度
    private static int notchHeightHw(Activity context){
        int ret = 0;
        try{
            ClassLoader classLoader = context.getClassLoader();
            // Loads the vendor class reflectively; if it is absent, the exception is swallowed and
            // the method returns 0.
            Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method viewGetMethod = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            Method getNotchSizeMethod = HwNotchSizeUtil.getMethod("getNotchSize");
            // Both methods are called as static methods, so the class object passed as the
            // receiver is ignored.
            boolean hasNotch = (Boolean)viewGetMethod.invoke(HwNotchSizeUtil);
            if(hasNotch == true) {
                int[] sizes = (int[])getNotchSizeMethod.invoke(HwNotchSizeUtil);
                // Takes the second element of the returned array as the height.
                ret = sizes[1];
            }
        }catch (Exception e){
        }
        return ret;
    }

    private static int notchHeightLenovo(Activity context){

        int ret = 0;
        try{
            Resources resources = context.getResources();
            // Reads a boolean system resource first, and only when it is true looks up an integer
            // resource, which is returned as a raw integer.
            int resourceId = resources.getIdentifier("config_screen_has_notch", "bool", "android");
            boolean hasNotch = false;
            if(resourceId > 0){
                hasNotch = resources.getBoolean(resourceId);
            }
            if(hasNotch == true){
                resourceId = resources.getIdentifier("notch_h", "integer", "android");
                if(resourceId > 0){
                    ret = resources.getInteger(resourceId);
                }
            }
        }catch (Exception ex){

        }
        return ret;
    }

    //获取魅族刘海高度
    private static int notchHeightMeizu(Activity context){
        int ret = 0;
        try{
            ClassLoader classLoader = context.getClassLoader();
            Class FlymeFeature = classLoader.loadClass("flyme.config.FlymeFeature");
            Field amIFringeDevice = FlymeFeature.getDeclaredField("IS_FRINGE_DEVICE");
            // Reads a static field, so the null receiver is enough; a missing class or field ends
            // in the empty catch with 0.
            boolean hasNotch = (boolean)amIFringeDevice.get(null);
            if(hasNotch == true){
                Resources resources = context.getResources();
                // The height comes from a system dimen resource in pixels; when that resource is
                // absent the result stays 0 even if the flag is true.
                int resourceId = resources.getIdentifier("fringe_height", "dimen", "android");
                if(resourceId > 0){
                    ret = resources.getDimensionPixelSize(resourceId);
                }
            }
        }catch (Exception ex){
        }

        return ret;
    }

    //获取中兴的刘海高度，只对特定型号使用statusBar的高度
    private static int notchHeightNubia(Activity context){
        int ret = 0;
        try{
            // Only models whose name contains this substring get the status bar height; all others
            // get 0.
            if(Build.MODEL.contains("NX606J")){
                ret = getStatusBarHeight(context);
            }
        }catch (Exception e){
        }

        return ret;
    }

    /**
     * 获取OPPO手机的刘海高度
     */
    private static int notchHeightOPPO(Activity activity) {
        // Returns a fixed 80 when the system reports this feature string and 0 otherwise.
        return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism") ? 80: 0;
    }

    /**
     * 获取OnePlus手机的刘海高度
     */
    private static int notchHeightOnePlus(Activity context) {
        int ret = 0;
        try{
            String model = Build.MODEL;
            if (model!=null) {
                // Matches by substring, so any model name containing one of the three codes gets
                // the status bar height.
                if (model.contains("ONEPLUS A6000")
                        || model.contains("ONEPLUS A6010")
                        || model.contains("GM1900") ) {
                    ret = getStatusBarHeight(context);
                }
            }
        }catch (Exception e){
        }

        return ret;
    }

    //获取全面屏三星的刘海高度
    private static int notchHeightSamsung(Activity context){
        int ret = 0;
        try{
            Resources resources = context.getResources();
            int resourceId = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            String cutout = null;
            if(resourceId > 0){
                cutout = resources.getString(resourceId);
            }
            // Any non-empty cutout string resource counts as having a notch; the string's content
            // is not parsed.
            boolean hasNotch = cutout != null && !TextUtils.isEmpty(cutout);
            if(hasNotch == true){
                // Uses a fixed height of 60 and does not measure the device.
                int value = 60;
                ret = value;
            }
        }catch (Exception ex){

        }

        return ret;
    }


    /**
     * 获取VIVO刘海高度，通过isFeatureSupport判定是否有刘海
     * */
    private static int notchHeightVIVO(Activity activity){
        int result = 0;
        try {
            ClassLoader cl = activity.getClassLoader();
            Class ftFeature = cl.loadClass("android.util.FtFeature");
            Method method = ftFeature.getMethod("isFeatureSupport", int.class);
            // Calls the static feature query with the flag 0x00000020; only a true result leads to
            // the fixed 32 dp height.
            boolean is = (boolean) method.invoke(ftFeature, 0x00000020);
            if(is){
                result = getNotchSizeAtVivo(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取小米手机的刘海高度
     * @param activity 页面
     */
    private static int notchHeightXiaoMi(Activity activity) {
        int result = 0;
        try {
            // When the global setting force_black equals 1, the whole lookup is skipped and the
            // method returns 0.
            if (Settings.Global.getInt(activity.getContentResolver(), "force_black", 0) != 1) {
                ClassLoader cl = activity.getClassLoader();
                Class SystemProperties = cl.loadClass("android.os.SystemProperties");
                Method get = SystemProperties.getMethod("getInt", String.class, int.class);
                // Reads the system property through reflection, defaulting to 0 when it is unset,
                // and only the value 1 counts as a notch.
                int hasNotch = (int) get.invoke(SystemProperties, "ro.miui.notch", 0);
                if (hasNotch == 1) {
                    int resourceId = activity.getResources().getIdentifier("notch_height", "dimen", "android");
                    if (resourceId > 0) {
                        // Uses the system notch_height dimen in pixels when it exists.
                        result = activity.getResources().getDimensionPixelSize(resourceId);
                    } else {
                        // Without that resource, falls back to the status bar height and returns 0
                        // if that is not positive.
                        result = getStatusBarHeight(activity);
                        if(result<=0)
                            return 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
