/*
 * Static helpers that read device, network, locale, storage and app facts from Android APIs,
 * system files under /proc and /sys, shell output and reflection on non-public platform members,
 * and return them mostly as strings. The class keeps no state, so the methods can be called in any
 * order. getMac picks one of three MAC readers by SDK level, getMacFromHardware relies on
 * getLocalInetAddress to find the interface, and getTimeZone formats its result through
 * getTimeZoneText. Many methods catch their exceptions and fall back to an empty string, null or a
 * fixed default instead of throwing, so callers must handle those values.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.BidiFormatter;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.taldalia.game.bean.AppInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class SystemUtil {

    /**
     * Reads the private mService field of the default adapter and calls its getAddress method by
     * reflection. Returns "" when the field is null, the result is not a String, or any step
     * throws, including when getDefaultAdapter returns null on a device without Bluetooth.
     */
    public static String getBluetoothAddress() {
        String bluetoothAddress = "";
        try {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            Field field = bluetoothAdapter.getClass().getDeclaredField("mService");
            field.setAccessible(true);
            Object object = field.get(bluetoothAdapter);
            if (object == null) return bluetoothAddress;
            Method method = object.getClass().getMethod("getAddress");
            Object address = method.invoke(object);
            if (address != null && address instanceof String) {
                return (String) address;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bluetoothAddress;
    }

    // 获取手机的CPU信息
    public static String getCpuInfo() {
        // Despite the name, returns only the primary ABI string from Build, not the cpuinfo text.
        return Build.CPU_ABI;
    }

    /**
     * Takes only the first line of /proc/cpuinfo and keeps the text after the first colon and its
     * following whitespace; for example "Processor\t: AArch64 Processor" gives "AArch64
     * Processor". A line with no colon makes parts[1] throw, which is caught, so the result stays
     * "".
     */
    public static String getCpuName() {
        String cpuInfoPath = "/proc/cpuinfo";
        String firstLine;
        String[] parts;
        String cpuName = "";
        try {
            FileReader fr = new FileReader(cpuInfoPath);
            BufferedReader bufferedReader = new BufferedReader(fr);
            firstLine = bufferedReader.readLine();
            // The limit of 2 keeps any later colons inside the value part.
            parts = firstLine.split(":\\s+", 2);
            for (String part : parts) {
            }
            cpuName = parts[1];
            if (TextUtils.isEmpty(cpuName)){
                cpuName = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cpuName;
    }

    /**
     * @Title: getCurCpuFreq
     * @Description:当前CPU频率，获取第一个核心的cpu频率
     */
    public static String getCurCpuFreq() {
        // The file holds the frequency of cpu0 only, as a plain number on one line. A missing
        // file, or an empty file that makes readLine return null, leaves the result as "".
        String freq = "";
        try {
            FileReader fr = new FileReader(
                    "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            freq = text.trim();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(freq)) freq = "";
        return freq;
    }

    /**
     * From API 24 the first entry of the configuration's locale list is used, before that the
     * single deprecated locale field. Returns the country code, for example "US" for en_US, or ""
     * when no locale or country is present.
     */
    public static String getCurrenArea(Context context) {
        String country = "";
        try {
            Locale locale;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = context.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = context.getResources().getConfiguration().locale;
            }
            if (locale == null) {
                country = "";
            } else {
                if (locale.getCountry() == null) {
                    country = "";
                } else {
                    country = locale.getCountry();
                }
            }
        } catch (Exception ignored) {
        }
        return country;
    }

    public static String getDeviceBrand() {
        String deviceBrand = Build.BRAND;
        if (TextUtils.isEmpty(deviceBrand)){
            deviceBrand = "";
        }
        return deviceBrand;
    }

    /**
     * Calls the non-public static Build.getString by reflection with the "ro.serialno" key; a
     * Build instance is passed only because invoke needs a receiver. Any failure keeps the default
     * "unknown".
     */
    public static String getDeviceSerial() {
        String serial = "unknown";
        try {
            Class<?> c = Class.forName("android.os.Build");
            Method get = c.getDeclaredMethod("getString", String.class);
            if (!get.isAccessible()) {
                get.setAccessible(true);
            }
            serial = (String) get.invoke(new Build(), "ro.serialno");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (Exception ignored) {
        }
        return serial;
    }

    /**
     * 获取屏幕大小
     */
    public static String getDisplayMetrics(Activity activity) {
        // Produces width and height in pixels joined by an upper-case X, for example "1080X2340";
        // "" if the window or display can't be reached.
        String display_metrics = "";//屏幕分辨率
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            display_metrics = displayMetrics.widthPixels + "X" + displayMetrics.heightPixels;
        } catch (Exception ignored) {
        }
        return display_metrics;
    }

    /**
     * 获取imei
     * param position 0：卡1 1：卡2
     */
    public static String getIMEI(Context context, int position) {
        // getImei(int) is looked up by reflection, so when it doesn't exist or the call is refused
        // the exception is swallowed and "" is returned. A null result is also turned into "".
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            Method method = telephonyManager.getClass().getMethod("getImei", int.class);
            String s1 = (String) method.invoke(telephonyManager, position);
            if (s1 == null){
                s1 = "";
            }
            imei = s1;
        } catch (Exception ignored) {

        }
        return imei;
    }

    /**
     * 获取输入法
     */
    public static String getInputMethod(Context context) {
        // Labels of all enabled input methods are appended back to back with no separator, so two
        // methods give one joined string.
        StringBuilder sb = new StringBuilder();
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            PackageManager pm = context.getPackageManager();
            List<InputMethodInfo> listInput = inputMethodManager.getEnabledInputMethodList();
            for (int i = 0; i < listInput.size(); i++) {
                sb.append(listInput.get(i).loadLabel(pm));
            }
        } catch (Exception ignored) {
        }
        return sb.toString();
    }

    /**
     * Walks every interface and its addresses and stops at the first one that is not loopback and
     * whose text form has no colon, which rules out IPv6. Returns null when none matches or
     * enumeration fails; inetAddress is reset to null after each rejected address so a rejected
     * one is never returned.
     */
    private static InetAddress getLocalInetAddress() {
        Enumeration<NetworkInterface> enNetI = null;
        InetAddress inetAddress = null;
        try {
            enNetI = NetworkInterface.getNetworkInterfaces();
            while (enNetI.hasMoreElements()) {// 遍历所用的网络接口
                NetworkInterface netI = enNetI.nextElement();
                // 得到每一个网络接口绑定的所有ip
                Enumeration<InetAddress> enumIpAddr = netI.getInetAddresses();
                while (enumIpAddr.hasMoreElements()) {
                    // 遍历每一个接口绑定的所有ip
                    inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress.getHostAddress().indexOf(":") == -1) {
                        break;
                    } else {
                        inetAddress = null;
                    }
                }
                if (inetAddress != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return inetAddress;
    }

    /**
     * 获取Mac地址
     */
    public static String getMac(Context context) {
        // Chooses the reader by SDK level: below 23 the Wi-Fi connection info, exactly 23 the
        // sysfs file for wlan0, 24 and above the hardware address of the interface holding the
        // local IPv4 address. A null from any reader becomes "".
        String mac = "";
        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion < Build.VERSION_CODES.M) {// Android6.0之前
                mac = getMacDefault(context);
            } else if (sdkVersion >= Build.VERSION_CODES.M && sdkVersion < Build.VERSION_CODES.N) {// Android6.0
                mac = getMacAddress();
            } else if (sdkVersion >= Build.VERSION_CODES.N) {// Android7.0之后
                mac = getMacFromHardware();
            }
            if (mac == null) mac = "";
        } catch (Exception e) {
        }
        return mac;
    }

    /**
     * Runs cat on the wlan0 address file in a child process and returns the first line it prints,
     * trimmed. Returns null when the process prints nothing or reading fails, which getMac maps to
     * "".
     */
    public static String getMacAddress() {
        String str = "";
        String macSerial = null;
        try {
            Process pp = Runtime.getRuntime().exec("cat " + "/sys/class/net/wlan0/address");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return macSerial;
    }

    /**
     * Returns "" for a null context but null when no connection info is available; a non-empty
     * address is upper-cased with the English locale.
     */
    public static String getMacDefault(Context context) {
        String mac = "";
        if (context == null) return mac;
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = null;
        try {
            info = wifi.getConnectionInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (info == null) return null;
        mac = info.getMacAddress();
        if (!TextUtils.isEmpty(mac)) mac = mac.toUpperCase(Locale.ENGLISH);
        return mac;
    }

    /**
     * Android7.0之后获取Mac地址
     */
    public static String getMacFromHardware() {
        // NetworkInterface.getByInetAddress or getHardwareAddress may give null, and the resulting
        // exception is caught, leaving null. Each byte is masked to 0-255 and written as two hex
        // digits: 0x0A gives "a", padded by 0 + str into "0a", and later upper-cased to "0A",
        // giving text like "0A:1B:2C:3D:4E:5F".
        String mac = null;
        try {
            byte[] macBytes = NetworkInterface.getByInetAddress(getLocalInetAddress()).getHardwareAddress();
            StringBuffer res1 = new StringBuffer();
            for (int i = 0; i < macBytes.length; i++) {
                if (i != 0) {
                    res1.append(':');
                }
                String str = Integer.toHexString(macBytes[i] & 0xFF);
                res1.append(str.length() == 1 ? 0 + str : str);
            }
            mac = res1.toString().toUpperCase();
        } catch (Exception e) {
        }
        return mac;
    }

    /**
     * 获取手机中国移动,中国联通。。运营商代码
     */
    public static String getMcc(Context context) {
        // Keeps the first three characters of the network operator string, for example "12345"
        // gives "123". An operator shorter than three characters throws, which is caught, leaving
        // "".
        String mcc = "";
        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telManager.getNetworkOperator();
            mcc = null == operator ? "" : operator.substring(0, 3);
        } catch (Exception ignored) {
        }
        return mcc;
    }

    /**
     * 获取手机中国移动,中国联通。。运营商代码
     */
    public static String getMnc(Context context) {
        // Keeps everything after the third character, so "12345" gives "45"; a null operator gives
        // "" and a shorter string throws and is caught.
        String mnc = "";
        try {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String operator = telManager.getNetworkOperator();
            mnc = null == operator ? "" : operator.substring(3);
        } catch (Exception ignored) {
        }
        return mnc;
    }

    // 获取CPU核数
    public static int getNumCores() {
        // Counts entries in the sysfs cpu directory named cpu plus exactly one digit, so only cpu0
        // to cpu9 are matched. If listing fails, for example listFiles returns null, the initial
        // value 1 is returned.
        int cores = 1;
        try {
            class CpuFilter implements FileFilter {
                public boolean accept(File pathname) {
                    return Pattern.matches("cpu[0-9]", pathname.getName());
                }
            }
            File dir = new File("/sys/devices/system/cpu/");
            File[] files = dir.listFiles(new CpuFilter());
            cores = files.length;
        } catch (Exception ignored) {

        }
        return cores;
    }

    // 获取运营商
    public static String getOperators(Context context) {
        // Maps the start of the subscriber ID to one of three fixed carrier labels; an empty or
        // null ID, an unmatched prefix, or a failed call all return "".
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String IMSI = telephonyManager.getSubscriberId();
            IMSI = IMSI == null ? "" : IMSI;
            if (IMSI.equals("")) {
                return "";
            } else if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                // 中国移动
                return "中国移动";
            } else if (IMSI.startsWith("46001")) {
                // 中国联通
                return "中国联通";
            } else if (IMSI.startsWith("46003")) {
                // 中国电信
                return "中国电信";
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * 获取安装应用包名
     */
    public static void getPackages(Context context) {
        // Loops over every installed package and fills an AppInfo for each one without the system
        // flag; the method returns nothing and keeps no result. It has no try block, so a package
        // manager failure reaches the caller.
        PackageManager pm = context.getPackageManager();
        // 获取手机内所有应用
        List<PackageInfo> packageInfoList = pm.getInstalledPackages(0);
        for (int i = 0; i < packageInfoList.size(); i++) {
            //在for循环中获取ApplicationInfo
            PackageInfo packageInfo = packageInfoList.get(i);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;

            //非系统应用
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                AppInfo appInfo = new AppInfo();
                appInfo.uid = applicationInfo.uid;
                appInfo.label = applicationInfo.loadLabel(pm).toString();
                appInfo.package_name = applicationInfo.packageName;
                appInfo.firstInstallTime = packageInfo.firstInstallTime;
                appInfo.lastUpdateTime = packageInfo.lastUpdateTime;
            }
        }
    }

    /**
     * 获取SD卡内存
     */
    public static String[] getSDCardMemory() {
        // Sizes are block count times block size divided by 1024, in KB; for example 1000 blocks
        // of 4096 bytes give 4000. When storage is not mounted both entries stay null, and when
        // anything throws both become "".
        String[] sdCardInfo = new String[2];
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {
                // 取得sdcard文件路径
                File pathFile = Environment.getExternalStorageDirectory();
                StatFs statfs = new StatFs(pathFile
                        .getPath());
                // 获取SDCard上BLOCK总数
                long nTotalBlocks = statfs.getBlockCount();

                // 获取SDCard上每个block的SIZE
                long nBlocSize = statfs.getBlockSize();

                // 获取可供程序使用的Block的数量
                long nAvailaBlock = statfs.getAvailableBlocks();

                // 计算SDCard 总容量大小KB
                long nSDTotalSize = nTotalBlocks * nBlocSize / 1024;

                // 计算 SDCard 剩余大小大小KB
                long nSDFreeSize = nAvailaBlock * nBlocSize / 1024;
                sdCardInfo[0] = String.valueOf(nSDTotalSize);
                sdCardInfo[1] = String.valueOf(nSDFreeSize);
            }
        } catch (Exception ignored) {
            sdCardInfo[0] = "";
            sdCardInfo[1] = "";
        }
        return sdCardInfo;
    }

    /**
     * 获取系统语言
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取系统语言列表
     */
    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    /**
     * 获取手机型号
     */
    public static String getSystemModel() {
        String systemModel = Build.MODEL;
        if (TextUtils.isEmpty(systemModel)){
            systemModel = "";
        }
        return systemModel;
    }

    /**
     * 获取系统版本
     */
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Parses the part of the release string before the first dot, so "8.1.0" gives 8 and "11"
     * gives 11. Non-numeric text is caught and 0 is returned.
     */
    public static int getSystemVersionInteger() {
        int version = 0;
        try {
            version = Integer.parseInt(Build.VERSION.RELEASE.split("\\.")[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * The Calendar objects only supply the current default time zone; the value returned comes
     * from getTimeZoneText with the name flag set.
     */
    public static String getTimeZone() {
        String timeZone = "";
        try {
            Calendar mCalendar = Calendar.getInstance();
            Calendar rightNow = Calendar.getInstance();
            mCalendar.setTimeZone(rightNow.getTimeZone());
            mCalendar.set(rightNow.get(Calendar.YEAR), 11, 31, 13, 0, 0);
            timeZone = getTimeZoneText(rightNow.getTimeZone(), true);
        } catch (Exception e) {
        }
        return timeZone;
    }

    /**
     * The "ZZZZ" pattern formats the zone's current offset as text such as "GMT+08:00". Wrapping
     * it with the direction of the default locale keeps that text in one piece inside
     * right-to-left layouts.
     */
    private static String getTimeZoneText(TimeZone timeZone, boolean includeName) {
        // Use SimpleDateFormat to format the GMT+00:00 string.
        Date now = new Date();
        SimpleDateFormat gmtFormatter = new SimpleDateFormat("ZZZZ");
        gmtFormatter.setTimeZone(timeZone);
        String gmtString = gmtFormatter.format(now);
        // Ensure that the "GMT+" stays with the "00:00" even if the digits are
        // RTL.
        BidiFormatter bidiFormatter = BidiFormatter.getInstance();
        boolean isRtl = TextUtils.getLayoutDirectionFromLocale(Locale
                .getDefault()) == View.LAYOUT_DIRECTION_RTL;
        gmtString = bidiFormatter.unicodeWrap(gmtString,
                isRtl ? TextDirectionHeuristics.RTL : TextDirectionHeuristics.LTR);
        if (!includeName) {
            return gmtString;
        }
        return TextUtils.isEmpty(gmtString) ? "" : gmtString;
    }

    /**
     * Returns whole seconds since boot as a decimal string, using a value of 1 when less than one
     * second has passed.
     */
    public static String getTimes() {
        String times = "";
        try {
            long ut = SystemClock.elapsedRealtime() / 1000;
            if (ut == 0) {
                ut = 1;
            }
            long m = (ut / 60) % 60;
            long h = ut / 3600;
            times = String.valueOf(ut);
        } catch (Exception e) {
        }
        return times;
    }

    /**
     * 获取手机总内存
     */
    public static String getTotalMemory(Context context) {
        // Reads only the first line of /proc/meminfo, such as "MemTotal:  3882456 kB", and
        // splitting on whitespace puts the number in parts[1], so "3882456" in KB is returned.
        // Only IOException is caught, so a line that doesn't parse as an integer throws to the
        // caller.
        String memInfoPath = "/proc/meminfo";// 系统内存信息文件
        String firstLine;
        String[] parts;
        long initial_memory = 0;
        String totalMemory = "";
        try {
            FileReader fileReader = new FileReader(memInfoPath);
            BufferedReader bufferedReader = new BufferedReader(
                    fileReader, 8192);
            firstLine = bufferedReader.readLine();// 读取meminfo第一行，系统总内存大小
            parts = firstLine.split("\\s+");
            for (String num : parts) {
                new StringBuilder().append(num).append("\t");
            }
            initial_memory = Integer.valueOf(parts[1]).intValue();// 获得系统总内存，单位是KB
            bufferedReader.close();
            totalMemory = String.valueOf(initial_memory);
        } catch (IOException e) {
        }
        return totalMemory;
    }

    /**
     *
     * <p>
     * 获取 UserAgent
     * </p>
     *
     * @return 系统的User-Agent，可能为null
     */
    public static String getUserAgent() {
        // 获取User-Agent
        String userAgent = System.getProperty("http.agent");
        // Never null: a null value is left out of the request JSON but signed as "", which breaks the sign.
        return userAgent == null ? "" : userAgent;
    }

    /**
     * Returns the version name of the calling app's own package, or "" if the package lookup
     * fails; a package without a version name yields null.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    // 判断是否是平板电脑
    public static boolean isPad(Context context) {
        // True when the configuration's screen size class is at least large, which covers large
        // and xlarge; false if the resources can't be read.
        boolean isPad = false;
        try {
            isPad = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        } catch (Exception ignored) {
        }
        return isPad;
    }

}
