package com.taldalia.game.utils;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.taldalia.game.bean.AppInfo;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that read package, camera, telephony, Wi-Fi and build details. appInfos and
 * packageInfos are shared static state that only getPackages fills.
 */
public class PackageInfoUtils {

    /**
     * Holds the toString text of every installed package, system ones included, so that isAppExist
     * can search it. It stays empty until getPackages runs.
     */
    public static String packageInfos = "";
    /**
     * Each getPackages call replaces this list rather than clearing it. getAppInstallTime reads
     * it, so that method returns "" until getPackages has run.
     */
    private static List<AppInfo> appInfos = new ArrayList<>();

    public static void monitorBatteryState(Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
                int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
                intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
                int battery = 0;
                // A missing extra (-1) or a zero scale yields -1 instead of dividing by zero.
                // Integer division truncates, so level 37 with scale 50 gives 74.
                if (level >= 0 && scale > 0) {
                    battery = (level * 100) / scale;
                } else {
                    battery = -1;
                }
                // Health codes not listed below leave this empty.
                String healthString = "";
                switch (health) {
                    case BatteryManager.BATTERY_HEALTH_GOOD:
                        healthString = "GOOD";
                        break;

                    case BatteryManager.BATTERY_HEALTH_DEAD:
                        healthString = "DEAD";
                        break;

                    case BatteryManager.BATTERY_HEALTH_OVERHEAT:
                        healthString = "OVERHEAT";
                        break;

                    case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
                        healthString = "OVER VOLTAGE";
                        break;

                    case BatteryManager.BATTERY_HEALTH_UNKNOWN:
                        healthString = "UNKNOWN";
                        break;

                    case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
                        healthString = "UNSPECIFIED FAILURE";
                        break;

                    case BatteryManager.BATTERY_HEALTH_COLD:
                        healthString = "COLD";
                        break;
                }
                StringBuilder s = new StringBuilder();
                s.append(battery + "%\n");
                s.append("健康度:" + healthString + "\n");
            }
        }, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @SuppressLint("QueryPermissionsNeeded")
    public static List<AppInfo> getPackages(Context the_context) {
        // A fresh list means a list returned by an earlier call is not changed by this one.
        appInfos = new ArrayList<>();
        PackageManager pm = the_context.getPackageManager();
        List<PackageInfo> packageInfos0 = pm.getInstalledPackages(0);
        // Taken before filtering, so this text still includes system packages.
        packageInfos = packageInfos0.toString();
        for (int i = 0; i < packageInfos0.size(); i++) {
            PackageInfo p = packageInfos0.get(i);
            ApplicationInfo a = p.applicationInfo;
            // Only apps without FLAG_SYSTEM are kept. Preinstalled apps keep that flag even after
            // updates, so they are skipped too.
            if ((a.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                AppInfo appInfo = new AppInfo();
                appInfo.label = a.loadLabel(pm).toString();
                appInfo.package_name = a.packageName;
                appInfo.firstInstallTime = p.firstInstallTime;
                appInfo.lastUpdateTime = p.lastUpdateTime;
                appInfos.add(appInfo);
            }
        }
        return appInfos;
    }

    /**
     * Maps the_type to a fixed package and returns its first install time in milliseconds since
     * the epoch, as text. It returns "" for an unknown type, an empty list, or a package that is
     * absent or filtered out as a system app.
     */
    public static String getAppInstallTime(Context the_context, String the_type) {
        if ((appInfos != null && appInfos.size() > 0)) {
            for (int i = 0; i < appInfos.size(); i++) {
                if ("wechat".equals(the_type)
                        && "com.tencent.mm".equals(appInfos.get(i).package_name)) {
                    return String.valueOf(appInfos.get(i).firstInstallTime);
                }
                if ("qq".equals(the_type) && "com.tencent.mobileqq".equals(appInfos.get(i).package_name)) {
                    return String.valueOf(appInfos.get(i).firstInstallTime);
                }
                if ("zhifubao".equals(the_type) && "com.eg.android.AlipayGphone".equals(appInfos.get(i).package_name)) {
                    return String.valueOf(appInfos.get(i).firstInstallTime);
                }
                if ("taobao".equals(the_type) && "com.taobao.taobao".equals(appInfos.get(i).package_name)) {
                    return String.valueOf(appInfos.get(i).firstInstallTime);
                }

                // Brands that getBrandToPackage does not list give "", and the isEmpty guard keeps
                // that from matching anything.
                if (
                        "application".equals(the_type)
                                && !TextUtils.isEmpty(getBrandToPackage())
                                && getBrandToPackage().equals(appInfos.get(i).package_name)
                ) {
                    return String.valueOf(appInfos.get(i).firstInstallTime);
                }
                // Finds this app's own entry, which exists only when the app is not a system app.
                if ("oneself".equals(the_type) && the_context.getPackageName().equals(appInfos.get(i).package_name)) {
                    return String.valueOf(appInfos.get(i).firstInstallTime);
                }
            }
        }
        return "";
    }

    /**
     * Applies the same filter as getPackages but leaves the static fields untouched. If an
     * exception occurs, the entries collected so far are returned.
     */
    public static List<AppInfo> getPackagesInfo(Context context) {
        List<AppInfo> appInfos = new ArrayList<>();
        try {
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> packageInfos0 = pm.getInstalledPackages(0);
            for (int i = 0; i < packageInfos0.size(); i++) {
                PackageInfo p = packageInfos0.get(i);
                ApplicationInfo a = p.applicationInfo;
                if ((a.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    AppInfo appInfo = new AppInfo();
                    appInfo.label = a.loadLabel(pm).toString();
                    appInfo.package_name = a.packageName;
                    appInfo.firstInstallTime = p.firstInstallTime;
                    appInfo.lastUpdateTime = p.lastUpdateTime;
                    appInfos.add(appInfo);
                }
            }
        } catch (Exception e) {
            return appInfos;
        }
        return appInfos;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static boolean hasFrontFacingCamera() {
        return checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    public static boolean hasBackFacingCamera() {
        return checkCameraFacing(Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    private static boolean checkCameraFacing(int facing) {
        // Camera.getNumberOfCameras and getCameraInfo exist only from API 9, so older devices
        // report no camera.
        if (getSdkVersion() < Build.VERSION_CODES.GINGERBREAD) {
            return false;
        }
        int cameraCount = Camera.getNumberOfCameras();
        // One CameraInfo is reused, refilled for each camera index.
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (facing == info.facing) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取手机品牌包名
     **/
    private static String getBrandToPackage() {
        String packages = "";
        String manufacturer = SystemUtil.getDeviceBrand();
        if ("huawei".equalsIgnoreCase(manufacturer)) {
            packages = "com.huawei.appmarket";
        } else if ("Meizu".equalsIgnoreCase(manufacturer)) {
            packages = "com.meizu.mstore";
        } else if ("Xiaomi".equalsIgnoreCase(manufacturer)) {
            packages = "com.xiaomi.market";
        } else if ("OPPO".equalsIgnoreCase(manufacturer)) {
            packages = "com.oppo.market";
        } else if ("vivo".equalsIgnoreCase(manufacturer)) {
            packages = "com.bbk.appstore";
        } else if ("samsung".equalsIgnoreCase(manufacturer)) {
            packages = "com.sec.android.app.samsungapps";
        } else if ("ZTE".equalsIgnoreCase(manufacturer)) {
            packages = "zte.com.market";
        } else if ("YuLong".equalsIgnoreCase(manufacturer)) {
            packages = "com.yulong.android.coolmart";
        } else if ("LENOVO".equalsIgnoreCase(manufacturer)) {
            packages = "com.lenovo.leos.appstore";
        }
        return packages;
    }

    /**
     * This is a substring search of the toString text, so a name found anywhere inside another
     * package's text also counts. It is false before getPackages runs. A null packageName throws
     * inside contains, is caught, and gives false.
     */
    public static boolean isAppExist(String packageName) {
        boolean isExist = false;
        try {
            if (!TextUtils.isEmpty(packageInfos) && packageInfos.contains(packageName)) {
                isExist = true;
            }
        } catch (Exception e) {
            return isExist;
        }
        return isExist;
    }

    public static String getBuildManager() {
        StringBuilder builder = new StringBuilder();
        builder.append("基本信息：").append(Build.USER)
                .append(",\n" + Build.BOARD)
                .append(",\n" + Build.DEVICE)
                .append(",\n" + Build.MODEL)
                .append(",\n" + Build.HARDWARE)
                .append(",\n" + Build.PRODUCT)
                .append(",\n" + Build.MANUFACTURER)
                .append(",\n" + Build.BRAND)
                .append(",\n" + Build.FINGERPRINT)
                .append(",\n基板名称" + Build.BOARD)
                .append(",\n程序版本号" + Build.BOOTLOADER);
        getBaseband_Ver();
        return builder.toString();
    }

    public static void readPro() {
        Process process = null;
        BufferedReader in = null;
        try {

            String[] arr = {"/system/bin/cat", "/proc/diskstats"};
            ProcessBuilder cmd = new ProcessBuilder(arr);
            process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String str;
            in = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((str = in.readLine()) != null) {
                sb.append(str);
            }
            in.close();
            str = sb.toString().toLowerCase();
        } catch (Exception e) {
        }
    }

    @SuppressLint("MissingPermission")
    public static String getTelManager(Context mContext) {
        String result = "";
        try {
            TelephonyManager iPhoneManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            result = "获取手机设备编号：" + iPhoneManager.getDeviceSoftwareVersion();
            // getImei exists only from API 26, and getDataNetworkType only from API 24.
            if (Build.VERSION.SDK_INT >= 26) {
                result = result + "\n获取手机imei:" + iPhoneManager.getImei();
            }
            if (Build.VERSION.SDK_INT >= 24) {
                result = result + "\n获取网络类型:" + iPhoneManager.getDataNetworkType();
            }

            result = result + "\n获取手机imsi:" + iPhoneManager.getSubscriberId();
            result = result + "\n获取手机sim卡提供商的国家代码:" + iPhoneManager.getSimCountryIso();
            result = result + "\n获取手机sim卡序列号:" + iPhoneManager.getSimSerialNumber();
            result = result + "\n获取手机运营商代号:" + iPhoneManager.getNetworkOperatorName();
            result = result + "\n获取设备当前位置:" + iPhoneManager.getAllCellInfo();
            result = result + "\n获取手机类型:" + iPhoneManager.getPhoneType();
            result = result + "\n获取手机号码:" + iPhoneManager.getLine1Number();
            result = result + "\n获取国际长途区号:" + iPhoneManager.getNetworkCountryIso();
            result = result + "\n获取数据链接状态:" + iPhoneManager.getDataState();

            result = result + "\n程序版本号: " + Build.BOOTLOADER;
            result = result + "\n基板名称：" + Build.BOARD;
        } catch (Exception ex) {
        }

        return result;

    }

    /**
     * 基带版本
     */
    public static String getBaseband_Ver() {
        String Version = "";
        try {
            Class cl = Class.forName("android.os.SystemProperties");
            Object invoker = null;
            Method m = cl.getMethod("get", new Class[]{String.class, String.class});
            Object result = m.invoke(invoker, new Object[]{"gsm.version.baseband", "no message"});
            Version = (String) result;
        } catch (Exception e) {
        }
        return Version;
    }

    public static void getDetailsWifiInfo(Context context) {
        StringBuffer sb = new StringBuffer();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        @SuppressLint("MissingPermission")
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // The address is packed low byte first, so 0x0101A8C0 becomes 192.168.1.1. Masking after
        // each shift removes the sign bits that >> carries in.
        int ipAddress = wifiInfo.getIpAddress();
        String ipString = (ipAddress & 0xFF) + "." +
                ((ipAddress >> 8) & 0xFF) + "." +
                ((ipAddress >> 16) & 0xFF) + "." +
                (ipAddress >> 24 & 0xFF);
        sb.append("\n" + "--BSSID : " + wifiInfo.getBSSID());
        sb.append("\n" + "--SSID : " + wifiInfo.getSSID());
        sb.append("\n" + "--nIpAddress : " + ipString);
        sb.append("\n" + "--MacAddress : " + wifiInfo.getMacAddress());
        sb.append("\n" + "--NetworkId : " + wifiInfo.getNetworkId());
        sb.append("\n" + "--LinkSpeed : " + wifiInfo.getLinkSpeed() + WifiInfo.LINK_SPEED_UNITS);
        sb.append("\n" + "--Rssi : " + wifiInfo.getRssi());
        sb.append("\n" + "--SupplicantState : " + wifiInfo.getSupplicantState() + wifiInfo);
        sb.append("\n\n\n\n");
    }

    /**
     * The get method is static, so it is invoked with a null receiver. The result is null when the
     * class or method cannot be reached or the call fails, since the return in finally ends the
     * method without rethrowing.
     */
    public static String getPropertyVal(String name) {
        String result = null;
        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method get = SystemProperties.getMethod("get", new Class[]{String.class});
            Object ohter = get.invoke(null, new Object[]{name});
            if (ohter != null) {
                result = (String) ohter;
            }
        } catch (Exception e) {
        } finally {
            return result;
        }
    }

}
