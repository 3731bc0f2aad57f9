/*
 * Static helpers that read app and device facts for the funnel: package name, version name,
 * manufacturer, model and screen state. They also read a key from the channel-config asset and the
 * app_id/sc_channel_id pair from a JSON entry inside the installed APK's META-INF. generateUUID
 * and md5 produce random hex ids. Most methods catch their own exceptions and return "" or false
 * instead of throwing.
 */
package com.taldalia.sdkfunnel.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.taldalia.game.utils.CheckEmulatorUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONObject;

/**
 * <p>
 * Desc: 通用工具类
 * </p>
 */

public class ConfigUtils {

    private static final String META_INF_LeLanADConfig = "META-INF/LeLanADConfig.json";

    /**
     * Hashes a random UUID joined with the current millisecond time, giving a 32-character
     * lowercase hex id.
     */
    public static String generateUUID() {

        String uuid = UUID.randomUUID().toString();
        long ts = System.currentTimeMillis();
        if (!uuid.isEmpty()) {
            uuid = md5(uuid + "_" + String.valueOf(ts));
        } else {
            uuid = md5("" + String.valueOf(ts));
        }

        return uuid;
    }

    /**
     * Digests the string's bytes in the platform default charset. Each byte becomes two lowercase
     * hex digits; for example, 0x0f gives "0f" and a negative byte of -1 gives "ff", because of
     * the & 0xff mask. The result is "" if MD5 is unavailable.
     */
    public static String md5(String str) {
        String md5sign = "";
        try {
            // 生成一个MD5加密计算摘要

            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算md5函数

            md.update(str.getBytes());
            // 将摘要转换为小写十六进制字符串

            byte[] bs = md.digest();
            StringBuilder buf = new StringBuilder();
            for (byte b : bs) {
                buf.append(String.format("%02x", b & 0xff));
            }
            md5sign += buf.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5sign;
    }

    /**
     * Returns "" when the asset cannot be opened. A missing key gives the text "null", because ""
     * + null concatenates.
     */
    public static String getAssetsChannelConfigValue(Context context, String key) {

        String value = "";

        try {
            AssetManager assetManager = context.getAssets();
            String fileName = "taldalia_channel_config.properties";
            InputStream inputStream = assetManager.open(fileName);
            Properties properties = new Properties();
            properties.load(inputStream);
            value = "" + properties.getProperty(key);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Opens the installed APK at getPackageCodePath as a zip and looks for an entry whose name
     * matches file exactly. Lines are joined without separators, so multi-line JSON comes back as
     * one line. It returns "" when the entry is absent or reading fails, and the zip is closed in
     * finally.
     */
    public static String getMetaInfData(Context paramContext, String file) {
        ZipFile zipFile = null;
        try {
            String pkg = paramContext.getPackageCodePath();
            zipFile = new ZipFile(pkg);
            Enumeration<?> eu = zipFile.entries();
            while (eu.hasMoreElements()) {
                ZipEntry ze = (ZipEntry) eu.nextElement();
                String name = ze.getName();
                if (name.equals(file)) {
                    BufferedReader br = new BufferedReader(new InputStreamReader(zipFile.getInputStream(ze), StandardCharsets.UTF_8));
                    String content = "";
                    StringBuffer bf = new StringBuffer();
                    while ((content = br.readLine()) != null) {
                        bf.append(content);
                    }
                    br.close();
                    content = bf.toString();
                    return content;
                }
            }
            return "";

        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (zipFile != null)
                try {
                    zipFile.close();
                } catch (IOException iOException) {
                    iOException.printStackTrace();
                }
        }
    }

    /**
     * Builds "appId_scChannelId"; for example, app_id 100 and sc_channel_id 7 give "100_7". A
     * missing entry, an empty string or a missing key makes the JSON calls throw, which leaves "".
     */
    public static String getAppIdChannelId(Context context) {

        String appIdChannelId = "";
        try {

            String metaInfdata = getMetaInfData(context, META_INF_LeLanADConfig);
            JSONObject jsonObject = new JSONObject(metaInfdata);
            String appId = "" + jsonObject.getString("app_id");
            String scChannelId = "" + jsonObject.getString("sc_channel_id");
            LogUtils.d("appId=" + appId + ",scChannelId=" + scChannelId);

            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(scChannelId)) {
                appIdChannelId = appId + "_" + scChannelId;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appIdChannelId;
    }

    public static String getPackageName(Context context) {
        String packageName = "";
        try {
            packageName = "" + context.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }

    /**
     * A null versionName comes back as the text "null".
     */
    public static String getApkversionName(Context context) {

        String versionName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = "" + packageInfo.versionName;
            LogUtils.d("versionName=" + versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }


    /**
     * An emulator reports "simulator" in place of Build.MANUFACTURER.
     */
    public static String getManufacturer(Context context) {
        String manufacturer = "";
        try {
              boolean isModulator = CheckEmulatorUtils.isEmulator(context);
              if (isModulator) {
                   manufacturer = "simulator";
                } else {
                  manufacturer = "" + Build.MANUFACTURER;
              }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return manufacturer;

    }

    public static String getDeviceModel(Context context) {
        String deviceModel = "";
        try {
            deviceModel = Build.MODEL;
            if (deviceModel == null) {
                deviceModel = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceModel;
    }

    /**
     * isInteractive is queried only on API 20 (KITKAT_WATCH) and above. Older devices always get
     * false.
     */
    public static boolean checkScreenStatus(Context context) {

        boolean isScreenOn = false;

        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                isScreenOn = powerManager.isInteractive();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isScreenOn;

    }

}
