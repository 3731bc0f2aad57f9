/*
 * Static helpers for an Android game: unit conversion and screen-shape checks, device and system
 * information, configuration loading and a small persisted redial cache. Most device queries catch
 * their own exceptions and fall back to "", 0, -1 or a fixed default instead of throwing, so
 * callers must treat those values as "unknown". Configuration comes from three places: a JSON
 * entry inside the installed APK's META-INF, JSON and properties files under assets, and a remote
 * settings bean; several readers also copy what they parse into static fields of LeLanConfig.
 * Static state is shared across calls: cached APK entry text, a lazily opened SharedPreferences, a
 * held Activity and the last click timestamp. The redial cache is a Gson-serialized list under one
 * SharedPreferences key, which every write replaces in full.
 */
package com.taldalia.game.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldalia.game.bean.RedialCache;
import com.taldalia.game.bean.RhSettingConfigBean;
import com.taldalia.game.bean.SelectPhone;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.log.LeLanLog;
import com.sywl.tools.ApplicationInformationUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Util
 */
public class Util {
    /**
     * Opened lazily by the first redial-cache read or write from whichever Context arrives first,
     * then reused by every later call.
     */
    private static SharedPreferences sp;
    /**
     * Updated only by isTabletWithGetResource; isTablet(Context) computes the same test without
     * touching this field.
     */
    public static boolean isTablet = false;//是否是平板

    /**
     * Holds the permissions found denied by the most recent hasPermission call; each call clears
     * it first.
     */
    private List<String> mPermissions;

    public static final int NOTCH_IN_SCREEN_VOIO = 0x00000020;//是否有凹槽

    public static final int ROUNDED_IN_SCREEN_VOIO = 0x00000008;//是否有圆角

    /**
     * Static Activity reference set through setContext; it stays held until replaced.
     */
    private static Activity activity;

    /**
     * Text of the first APK entry read by getChannel; once non-empty it short-circuits every later
     * getChannel call.
     */
    public static String channelInfo;

    /**
     * Cached text of the APK's META-INF/LeLanADConfig.json as read by getSYADChannel, kept apart
     * from channelInfo.
     */
    public static String adChannelInfo;

    /**
     * Uses the system display density, not any Activity's, and rounds half up; at density 2.0, 101
     * px gives 101 / 2 + 0.5 = 51.0, so 51.
     */
    public static int px2dp(int pxValue) {
        Resources resources = Resources.getSystem();
        DisplayMetrics dm = resources.getDisplayMetrics();
        final float scale = dm.density;
        return (int) ((float) pxValue / scale + 0.5f);
    }

    /**
     * Inverse of px2dp with the same half-up rounding; 10 dp at density 1.5 gives 15.0 + 0.5 =
     * 15.5, truncated to 15.
     */
    public static int dp2px(int dpValue) {
        Resources resources = Resources.getSystem();
        DisplayMetrics dm = resources.getDisplayMetrics();
        final float scale = dm.density;
        return (int) ((float) dpValue * scale + 0.5f);
    }

    /**
     * Masks the size bits out of screenLayout and counts LARGE and anything above it (such as
     * XLARGE) as a tablet; NORMAL and SMALL phones give false.
     */
    public static boolean isTabletWithGetResource(Context context) {
        int screenLayOut = context.getResources().getConfiguration().screenLayout;
        if ((screenLayOut & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            isTablet = true;
        } else {
            isTablet = false;
        }
        return isTablet;
    }

    /**
     * Same size test as isTabletWithGetResource but without side effects on the static isTablet
     * flag.
     */
    public static boolean isTablet(Context context) {
        int screenLayOut = context.getResources().getConfiguration().screenLayout;
        return ((screenLayOut & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE);
    }

    /**
     * The checks run in order and short-circuit, so the later reflective lookups are skipped as
     * soon as one reports a notch.
     */
    public static boolean hasNotchScreen(Activity activity) {
        return getInt("ro.miui.notch", activity) == 1 || hasNotchAtHuawei(activity) || hasNotchInOppo(activity) || hasNotchInScreenAtVoio(activity);
    }

    /**
     * Returns true only when every listed permission is granted; with no arguments the list stays
     * empty and the result is true.
     */
    private boolean hasPermission(Context context, String... permissions) {
        mPermissions.clear();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                mPermissions.add(permission);
            }
        }
        return mPermissions.size() == 0;
    }

    /**
     * Reads a system property through the hidden SystemProperties.getInt via reflection, only when
     * the manufacturer check passes; on any other device, or if the class cannot be loaded, the
     * result is 0.
     */
    public static int getInt(String key, Activity activity) {
        int status = 0;
        if (isXiaomi()) {
            try {
                @SuppressLint("PrivateApi") ClassLoader classLoader = activity.getClassLoader();
                @SuppressLint("PrivateApi") Class spClz = classLoader.loadClass("android.os.SystemProperties");
                Method method = spClz.getMethod("getInt", String.class, int.class);
                // The second argument is the default that SystemProperties returns when the key is
                // absent, so a missing key also yields 0.
                status = (Integer) method.invoke(spClz, new String(key), new Integer(0));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
                return 0;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return 0;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return 0;
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return status;
    }

    /**
     * Probes a vendor utility class by reflection; on devices without that class every exception
     * is swallowed and the finally block returns false.
     */
    public static boolean hasNotchAtHuawei(Context context) {
        boolean ret = false;
        try {
            @SuppressLint("PrivateApi") ClassLoader classLoader = context.getClassLoader();
            @SuppressLint("PrivateApi") Class HwNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The method is static, so the Class object passed as the receiver is ignored by
            // invoke.
            ret = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (Exception e) {
        } finally {
            return ret;
        }
    }

    /**
     * Relies on a vendor-declared system feature string; devices that do not declare it report
     * false.
     */
    public static boolean hasNotchInOppo(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Same reflective pattern as hasNotchAtHuawei, passing NOTCH_IN_SCREEN_VOIO as the feature
     * flag; any failure yields false.
     */
    public static boolean hasNotchInScreenAtVoio(Context context) {
        boolean ret = false;
        try {
            @SuppressLint("PrivateApi") ClassLoader classLoader = context.getClassLoader();
            @SuppressLint("PrivateApi") Class FtFeature = classLoader.loadClass("com.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature, NOTCH_IN_SCREEN_VOIO);
        } catch (ClassNotFoundException e) {
        } catch (NoSuchMethodException e) {
        } catch (Exception e) {
        } finally {
            return ret;
        }
    }

    /**
     * Exact, case-sensitive comparison against Build.MANUFACTURER.
     */
    public static boolean isXiaomi() {
        return "Xiaomi".equals(Build.MANUFACTURER);
    }

    /**
     * 以状态栏高度作为刘海屏的高度
     */
    public static int heightForDisplayCutout(Activity activity) {
        int statusBarHeight;
        try {
            // Looks up the platform's status_bar_height dimension by name; an id of 0 means not
            // found, and both that and any exception produce 0.
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
            } else {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
        return statusBarHeight;
    }

    /**
     * On API 26 and later Build.getSerial needs phone-state permission; without it the
     * SecurityException is caught and "" is returned.
     */
    @SuppressLint("MissingPermission")
    public static String getSN() {
        String sn = "";
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                sn = Build.SERIAL;
            } else {
                sn = Build.getSerial();
            }

        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return sn;
    }

    /**
     * Produces a stable device id: the first call stores the Android ID, or a generated value when
     * that is empty, under "dev_id", and every later call returns the stored value unchanged.
     */
    public static String getDevId(Context context) {
        String imei = (String) SharedPreferencesUtils.getParam(context, "dev_id", null);
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        } else {
            imei = getAndroidID(context);
            // getAndroidID already maps null and "0" to "", so in practice only an empty result
            // leads to a generated id.
            if (TextUtils.isEmpty(imei) || "0".equals(imei)) {
                imei = StringUtils.createIMEI();
            }
            SharedPreferencesUtils.setParam(context, "dev_id", imei);
            return imei;
        }
    }

    /**
     * Fallback chain: cached "phoneimei" value, then MobileInfoUtil's IMEI, then the Android ID,
     * then a generated value. This method reads "phoneimei" but never writes it, so the chain runs
     * again on each call.
     */
    public static String getImei(Context context) {
        String imei = (String) SharedPreferencesUtils.getParam(context, "phoneimei", null);
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        } else {
            imei = MobileInfoUtil.getIMEI(context);
            if (TextUtils.isEmpty(imei)) {
                imei = getAndroidID(context);
                if (TextUtils.isEmpty(imei)) {
                    imei = StringUtils.createIMEI();
                }
            }

            return imei;
        }
    }

    /**
     * Returns the label from the application's manifest; the cast to String would fail for a
     * styled label, and that failure is caught, giving "".
     */
    public static String getAppName(Context context) {
        String appName = "";

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo packageInfo = context.getApplicationInfo();
            appName = (String) packageManager.getApplicationLabel(packageInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appName;
    }

    /**
     * Normalizes every failure mode (null context, null resolver, null value, "0", exception) to
     * "", so callers need only an isEmpty check.
     */
    public static String getAndroidID(Context context) {

        String androidId = "";

        try {
            ContentResolver cr = context == null || context.getContentResolver() == null ? null : context.getContentResolver();
            androidId = cr == null ? "" : Settings.Secure.getString(cr, Settings.Secure.ANDROID_ID);
            if (androidId == null) {
                androidId = "";
            } else if (androidId.equals("0")) {
                androidId = "";
            }
        } catch (Exception e) {
            androidId = "";
        }

        return androidId;
    }

    /**
     * Reads the current brightness setting, usually 0 to 255 on stock systems; -1 means a null
     * context or a failed read.
     */
    public static int getSystemBrightness(Context context) {
        int systemBrightness = -1;
        try {
            if (context != null) {
                ContentResolver contentResolver = context.getContentResolver();
                systemBrightness = Settings.System.getInt(
                        contentResolver,
                        Settings.System.SCREEN_BRIGHTNESS);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }

    /**
     * Reads the private BRIGHTNESS_ON field of the PowerManager instance by reflection; 0 means
     * the field is missing or unreadable, not a real maximum.
     */
    public static int getMaxBrightness(Context context) {
        try {
            Field[] fields = null;
            int maxBrightness = 0;
            PowerManager proxyPM = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (proxyPM != null) {
                // getDeclaredFields sees only fields declared on the runtime class itself, so a
                // field inherited from a superclass would not be found.
                fields = proxyPM.getClass().getDeclaredFields();
                for (Field f : fields) {
                    if (f.getName().equals("BRIGHTNESS_ON")) {
                        f.setAccessible(true);
                        try {
                            maxBrightness = (int) f.get(proxyPM);
                        } catch (IllegalAccessException e) {
                            maxBrightness = 0;
                        }
                        return maxBrightness;
                    }
                }
            }
        } catch (Exception e) {
            return 0;
        }
        return 0;
    }

    /**
     * Collects the display labels of all installed input methods, skipping empty labels.
     */
    public static String getInputList(Context context) {
        String THIRD_IME = "";
        try {
            InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            List<InputMethodInfo> inputList = inputManager.getInputMethodList();
            List<String> inputLIst = new ArrayList<>();
            for (InputMethodInfo inputInfo : inputList) {
                CharSequence charSequence = inputInfo.loadLabel(context.getPackageManager());
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    inputLIst.add(charSequence.toString());
                }
            }
            if (inputLIst.size() > 0) {
                // List.toString gives a bracketed form such as "[Keyboard A, Keyboard B]"; with no
                // labels the result stays "".
                THIRD_IME = inputLIst.toString();
            }
        } catch (Exception e) {

        }

        return THIRD_IME;
    }

    /**
     * Returns the current Wi-Fi network name or "" on any failure, including a null WifiManager.
     */
    public static String getConnectWifiSsid(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            if (!TextUtils.isEmpty(wifiInfo.getSSID())) {
                // The platform reports SSIDs in double quotes, or as "<unknown ssid>" when
                // unavailable; stripping quotes and angle brackets turns "\"home\"" into home and
                // the placeholder into unknown ssid.
                return wifiInfo.getSSID().replace("\"", "").replace("<", "").replace(">", "");
            }

        } catch (Exception e) {
        }

        return "";
    }

    /**
     * versionName from the manifest; "" for a null context, and null if the manifest declares
     * none.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = null;
            try {
                pi = pm.getPackageInfo(context.getPackageName(), 0);

                versionName = pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return versionName;
    }


    /**
     * Returns the country name of the primary configured locale, localized in the JVM's default
     * locale, or "" when the locale has no country.
     */
    public static String getAddress(Context context) {
        String address = "";
        try {
            // getLocales exists only from API 24; older releases use the deprecated single locale
            // field.
            Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? context.getResources().getConfiguration().getLocales().get(0) : context.getResources().getConfiguration().locale;
            String country = locale.getDisplayCountry();
            if (!TextUtils.isEmpty(country)) {
                address = locale.getDisplayCountry();
            }
        } catch (Exception e) {
            address = "";
        }
        return address;
    }


    /**
     * Reads an application-level meta-data entry; Bundle.getInt returns 0 for a missing key, so 0
     * cannot be told apart from an absent value.
     */
    public static int getIntDataFromXML(Context context, String name) {

        int value = 0;

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            // Exceptions other than NameNotFoundException, such as a null metaData bundle, are not
            // caught here and reach the caller.
            value = bundle.getInt(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LeLanLog.e("Util getMetaDataFromXML Exception");
        }
        return value;
    }

    /**
     * String counterpart of getIntDataFromXML; a missing key gives null, not "".
     */
    public static String getStringDataFromXML(Context context, String name) {

        String value = "";

        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = applicationInfo.metaData;
            value = bundle.getString(name);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            LeLanLog.e("Util getMetaDataFromXML Exception");
        }
        return value;
    }

    /**
     * Parses the APK's META-INF config, stores sc_channel_id into LeLanConfig.channel_id and
     * returns it as text. A missing key gives 0 through optInt.
     */
    public static String getChannelIdFromJSON(Context context) {

        String value = "0";
        try {
            // If the entry is absent getChannel returns "", the JSONObject constructor throws, and
            // the method returns "0" with LeLanConfig unchanged.
            JSONObject jsonObject = new JSONObject(getChannel(context, "META-INF/LeLanADConfig.json"));
            LeLanConfig.channel_id = jsonObject.optInt("sc_channel_id");
            value = "" + jsonObject.optInt("sc_channel_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Same flow as getChannelIdFromJSON for ad_channel_id, written to LeLanConfig.ad_channel_id.
     */
    public static String getADChannelIDFromJSON(Context context) {

        String value = "0";
        try {
            JSONObject jsonObject = new JSONObject(getChannel(context, "META-INF/LeLanADConfig.json"));
            LeLanConfig.ad_channel_id = jsonObject.optInt("ad_channel_id");
            value = "" + jsonObject.optInt("ad_channel_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Fills channel_id, ad_channel_id and ad_extension in LeLanConfig from one parse and returns
     * the ad channel id; a parse failure leaves all three untouched and returns "0".
     */
    public static String initADConfig(Context context) {

        String value = "0";
        try {
            JSONObject jsonObject = new JSONObject(getChannel(context, "META-INF/LeLanADConfig.json"));
            LeLanConfig.channel_id = jsonObject.optInt("sc_channel_id");
            LeLanConfig.ad_channel_id = jsonObject.optInt("ad_channel_id");
            LeLanConfig.ad_extension = jsonObject.optString("ad_extension");
            value = "" + jsonObject.optInt("ad_channel_id");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Reads the config from assets instead of the APK and sets only LeLanConfig.channel_id; both
     * the success and failure paths return "0".
     */
    public static String initADConfigFromAssets(Context context) {

        try {
            JSONObject jsonObject = new JSONObject(getJsonFromAssets(context, "LeLanADConfig.json"));
            LeLanConfig.channel_id = jsonObject.optInt("sc_channel_id");
            String arrayList = jsonObject.optString("ad_extension");
            if (arrayList != null && !arrayList.equals("")) {
            }
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }

        return 0 + "";
    }

    /**
     * Returns ad_channel_id from the assets config, or "9999" when the key is absent or the JSON
     * cannot be parsed.
     */
    public static String getADIDFromAssets(Context context) {
        String value = "9999";
        try {
            LeLanLog.d("AssetsUtils getFromAssets");
            JSONObject jsonObject = new JSONObject(getJsonFromAssets(context, "LeLanADConfig.json"));
            // With a null fallback, optString returns null only when the key is missing; a numeric
            // value such as 12 comes back as "12".
            value = jsonObject.optString("ad_channel_id", null);
            if (value == null) {
                value = "9999";
                LeLanLog.e("AssetsUtils getFromAssets ad_channel_id == null ");
            }

            LeLanLog.d("AssetsUtils ad_channel_id=" + value);
        } catch (JSONException e) {
            LeLanLog.e("AssetsUtils getFromAssets e=" + e);
            e.printStackTrace();
        }

        return value;
    }

    /**
     * optString yields "" when ad_extension is absent, and that "" is also written into
     * LeLanConfig.ad_extension.
     */
    public static String getADExtensionFromJSON(Context context) {

        String value = "";
        try {
            JSONObject jsonObject = new JSONObject(getChannel(context, "META-INF/LeLanADConfig.json"));
            LeLanConfig.ad_extension = jsonObject.optString("ad_extension");
            value = jsonObject.optString("ad_extension");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return value;
    }


    /**
     * Each call reopens and re-parses the properties asset; concatenating with "" turns a missing
     * key into the literal text "null", while a missing file leaves "".
     */
    public static String getTaldaLiaAppID(Context context) {

        String value = "";
        try {
            Properties properties = new Properties();
            properties.load(new InputStreamReader(context.getAssets().open("taldalia_channel_config.properties"), StandardCharsets.UTF_8));
            value = value + properties.getProperty("TALDALIA_APPID");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same properties asset and null handling as getTaldaLiaAppID, for TALDALIA_CHANNEL.
     */
    public static String getTaldaLiaChannelID(Context context) {

        String value = "";
        try {
            Properties properties = new Properties();
            properties.load(new InputStreamReader(context.getAssets().open("taldalia_channel_config.properties"), StandardCharsets.UTF_8));
            value = value + properties.getProperty("TALDALIA_CHANNEL");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same properties asset and null handling as getTaldaLiaAppID, for TALDALIA_SUB_CHANNEL.
     */
    public static String getTaldaLiaSubChannelID(Context context) {

        String value = "";
        try {
            Properties properties = new Properties();
            properties.load(new InputStreamReader(context.getAssets().open("taldalia_channel_config.properties"), StandardCharsets.UTF_8));
            value = value + properties.getProperty("TALDALIA_SUB_CHANNEL");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * This reads from taldalia_game_config.properties, not the channel file. As above, a missing key
     * yields "null".
     */
    public static String getAppKey(Context context) {

        String value = "";
        try {

            Properties properties = new Properties();
            properties.load(new InputStreamReader(context.getAssets().open("taldalia_game_config.properties"), StandardCharsets.UTF_8));
            value = value + properties.getProperty("TALDALIA_APPKEY");


        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Pulls the secret from the RhSettingUtil singleton's bean; a missing bean, missing data, null
     * secret or any exception gives "".
     */
    public static String getAliSecret() {
        try {
            RhSettingConfigBean bean = RhSettingUtil.getInstance().getBean();
            if (bean != null && bean.getData() != null) {
                String aliSecret = bean.getData().getLe_lan_ali_secret();
                if (aliSecret != null) {
                    return aliSecret;
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Copies a non-empty OAID from ApplicationInformationUtils into LeLanConfig.oaid as a side
     * effect; an empty or null value returns "" and leaves LeLanConfig unchanged.
     */
    public static String getOaid() {
        String oaid = "";
        if (!TextUtils.isEmpty(ApplicationInformationUtils.getInstance().getOaid())) {
            LeLanConfig.oaid = ApplicationInformationUtils.getInstance().getOaid();
            oaid = ApplicationInformationUtils.getInstance().getOaid();
        }
        return oaid;
    }


    /**
     * 获取应用的包名
     */
    public static String getPackageName(Context context) {
        return context != null ? context.getPackageName() : "";
    }

    /**
     * Reads an entry from the installed APK by scanning its zip entries for an exact name match,
     * so the META-INF entry is read directly from the package file.
     */
    public static String getChannel(Context context, String fileName) {
        // The cache is not keyed by fileName: once any entry has been read, every later call
        // returns that text whatever name it passes. All callers shown use the same entry name.
        if (!TextUtils.isEmpty(channelInfo)) {
            return channelInfo;
        }
        if (context == null) {
            return "";
        }
        // sourceDir is the path of the base APK that the app is running from.
        String oldApkPath = context.getApplicationInfo().sourceDir;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(oldApkPath);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                // Lines are joined without separators; JSON stays parseable because line breaks
                // are only whitespace between tokens.
                if (entryName.equals(fileName)) {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipFile.getInputStream(entry), "utf-8"));
                    StringBuffer readMessage = new StringBuffer();
                    String line = "";
                    while ((line = bufferedReader.readLine()) != null) {
                        readMessage.append(line);
                    }
                    bufferedReader.close();
                    // Stored before returning so later calls skip the zip scan; a missing entry or
                    // an I/O error caches nothing and returns "".
                    channelInfo = readMessage.toString();
                    return readMessage.toString();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return "";
    }

    /**
     * Fixed-name variant of getChannel with its own cache, adChannelInfo; unlike getChannel it has
     * no null-context guard.
     */
    public static String getSYADChannel(Context context) {
        if (!TextUtils.isEmpty(adChannelInfo)) {
            return adChannelInfo;
        }
        String piratedPath = context.getApplicationInfo().sourceDir;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(piratedPath);
            Enumeration<?> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String entryName = entry.getName();
                if (entryName.equals("META-INF/LeLanADConfig.json")) {
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(zipFile.getInputStream(entry), "utf-8"));
                    StringBuffer readMessage = new StringBuffer();
                    String line = "";
                    while ((line = bufferedReader.readLine()) != null) {
                        readMessage.append(line);
                    }
                    bufferedReader.close();
                    adChannelInfo = readMessage.toString();
                    return readMessage.toString();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return "";
    }

    /**
     * 获取JSON
     */
    public static String getJsonFromAssets(Context context, String fileName) {
        // Reads a text asset line by line into one string without line breaks; an I/O error
        // partway keeps what was read, and a missing file gives "".
        StringBuilder stringBuilder = new StringBuilder();
        //获得assets资源管理器
        AssetManager assetManager = context.getAssets();
        //使用IO流读取json文件内容
        try {
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(assetManager.open(fileName), "utf-8"));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * Map序列化GSON串
     */
    public static String mapToGSON(Map<String, String> stringStringMap) {
        // A new Gson instance per call; Gson omits null map values by default.
        Gson gson = new Gson();
        return gson.toJson(stringStringMap);
    }

    /**
     * map反序列化
     */
    public static Map<String, String> gsonToMap(String GsonString) {
        Map<String, String> map = new HashMap<String, String>();
        Gson gson = new Gson();
        // The initial HashMap is discarded; Gson returns null for an empty or null input, and a
        // malformed one throws JsonSyntaxException to the caller.
        map = gson.fromJson(GsonString, new TypeToken<Map<String, String>>() {
        }.getType());
        return map;
    }

    /**
     * Works out boot time as wall clock minus time since boot and formats it in the device's
     * default time zone.
     */
    public static String getSystemStartupTime() {
        String bootTime;
        try {
            // For example, now = 1,000,000 ms and elapsedRealtime = 600,000 ms give a boot instant
            // of 400,000 ms after the epoch; changing the wall clock shifts the result.
            long startTime = System.currentTimeMillis() - android.os.SystemClock.elapsedRealtime();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            bootTime = simpleDateFormat.format(new Date(startTime));
        } catch (Exception e) {
            bootTime = "";
        }
        return bootTime;
    }

    /**
     * Returns the charge percentage, 0 to 100; before API 21 or on failure the result is 0, which
     * cannot be told apart from an empty battery.
     */
    public static int batteryLevel(Context context) {
        int batteryLevel = 0;
        try {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            }
        } catch (Exception ex) {

        }
        return batteryLevel;
    }

    /**
     * Replaces the shared static Activity returned by getContext; the reference stays held until
     * the next call.
     */
    public static void setContext(Activity activity) {
        Util.activity = activity;
    }

    public static Activity getContext() {
        return activity;
    }


    /**
     * Walks every installed package looking for one fixed package name; on API 30 and later,
     * package visibility rules limit which packages this list contains.
     */
    public static boolean isQQClientAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 修改表中存储的密码
     */
    public static void changeSharePreferencesPassword(Context context, String password) {
        // Precondition: the cached account list must be non-empty, since get(0) throws on an empty
        // list.
        List<SelectPhone> list = UserUtils.getInstance().getAppAccountInfoCache(context);
        // Only the first entry's password changes; removing it and re-inserting it at index 0
        // keeps the list order the same.
        SelectPhone selectPhone = list.get(0);
        LeLanLog.d(selectPhone.toString());
        selectPhone.setPassword(password);
        list.remove(0);
        LeLanLog.d(list.toString());
        list.add(0, selectPhone);
        LeLanLog.d(list.toString());

        UserUtils.getInstance().updateAppAccountInfoCache(context, list);
    }

    /**
     * Time of the previous doubleClickTimeInterval call, shared by every caller; 0 until the first
     * call.
     */
    private static long lastClickTime;

    /**
     * 是否满足规定的双击时间间隔
     */
    public static boolean doubleClickTimeInterval(int interval) {
        // Allows a click only when at least interval ms have passed since the previous call. For
        // example, with interval 500, a previous call at 1000 and this one at 1300, 300 < 500
        // gives false.
        long currentClickTime = System.currentTimeMillis();
        LeLanLog.d("doubleClickTimeInterval currentClickTime=" + currentClickTime);
        LeLanLog.d("doubleClickTimeInterval lastClickTime=" + lastClickTime);
        boolean isAllowClick = false;
        if (currentClickTime - lastClickTime >= interval) {
            isAllowClick = true;
            LeLanLog.d("doubleClickTimeInterval true");
        }
        // Updated on every call, including rejected ones, so a steady stream of rapid taps keeps
        // being rejected; the first call, measured against 0, always passes.
        lastClickTime = currentClickTime;
        return isAllowClick;
    }

    /**
     * 拨号重拨缓存
     */
    public static void startCaching(Context context, String caching, boolean redialState, int count, int cachingInterval) {

        List<RedialCache> redialCaches = new ArrayList<>();
        List<RedialCache> redialCacheList = getParamsFromeCache(context);
        //构造对象
        RedialCache redialCache = new RedialCache();
        redialCache.setParams(caching);
        redialCache.setRedialResult(redialState);
        // Parameters map onto the bean as they stand: count goes to setType and cachingInterval
        // goes to setRedialTimes.
        redialCache.setType(count);
        redialCache.setRedialTimes(cachingInterval);
        if (redialCacheList != null && redialCacheList.size() > 0) {
            //拼接新增数据
            redialCacheList.add(redialCache);
            //重新储存进缓存
            storeParamsToCache(context, redialCacheList);
        } else {
            redialCaches.add(redialCache);
            //重新储存进缓存
            storeParamsToCache(context, redialCaches);

        }

    }

    /**
     * Serializes the whole list with Gson and overwrites the single "RedialCache" key in the
     * "RedialCache" preferences file.
     */
    public static void storeParamsToCache(Context context, List<RedialCache> redialCaches) {
        if (sp == null) {
            sp = context.getSharedPreferences("RedialCache", Context.MODE_PRIVATE);
        }
        SharedPreferences.Editor editor = sp.edit();
        Gson gson = new Gson();
        String jsonString = gson.toJson(redialCaches);//转为String类型
        editor.putString("RedialCache", jsonString);
        // commit writes synchronously on the calling thread and returns success, which is ignored
        // here.
        editor.commit();
    }

    /**
     * Returns an empty mutable list when nothing has been stored; otherwise the list Gson builds
     * from the saved JSON.
     */
    public static List<RedialCache> getParamsFromeCache(Context context) {
        List<RedialCache> redialCaches = new ArrayList<>();
        if (sp == null) {
            sp = context.getSharedPreferences("RedialCache", Context.MODE_PRIVATE);
        }
        Gson gson = new Gson();
        String jsonString = sp.getString("RedialCache", "");
        if (jsonString.equals("")) {
            return redialCaches;
        } else {
            redialCaches = gson.fromJson(jsonString, new TypeToken<List<RedialCache>>() {
            }.getType());
            return redialCaches;
        }

    }

    /**
     * 获取所有拨号缓存数据
     */
    public static void beginRedial(Context context) {
        List<RedialCache> redialCaches = getParamsFromeCache(context);
        if (null == redialCaches || redialCaches.size() == 0) {
            return;
        } else {
            for (RedialCache redialCache : redialCaches) {

            }
        }
    }

    /**
     * Keeps only entries whose redial result is false and stores that list back, so entries with a
     * true result are dropped; it also shows a toast for every entry.
     */
    public static void removeParamsFromeCache(Context context) {
        List<RedialCache> redialCaches = getParamsFromeCache(context);
        List<RedialCache> redialCaches2 = new ArrayList<>();
        LeLanLog.d("size=" + redialCaches.size());
        for (RedialCache redialCache : redialCaches) {
            ToastUtil.showInfo(context, "forData=" + redialCache.toString());
            LeLanLog.d("hhshshsh" + redialCache.toString());
            if (redialCache.isRedialResult() == false) {
                LeLanLog.d("remove=" + redialCache.toString());
                redialCaches2.add(redialCache);
            }
        }
        LeLanLog.d("前 redialCaches.seze()=" + redialCaches.size());
        LeLanLog.d("后 redialCaches.seze()=" + redialCaches2.size());
        // The filtered list replaces the stored one in full; the read after it only logs the new
        // size.
        storeParamsToCache(context, redialCaches2);
        LeLanLog.d("AfterSize=" + getParamsFromeCache(context).size());
    }

}
