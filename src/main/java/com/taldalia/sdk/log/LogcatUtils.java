/*
 * Static diagnostic helpers that work independently of one another. startWriteLog captures this
 * process's logcat output to raw.log at the root of external storage. It needs write-storage
 * permission on API 23 and above and returns without doing anything when that permission is
 * missing. The other two methods read the package version, whether an asset named shellinfo
 * exists, and login-related manifest meta-data. They report what they read with Log.i, under fixed
 * tags ending in success or fail.
 */
package com.taldalia.sdk.log;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import com.taldalia.sdk.SDKParams;
import com.taldalia.sdk.log.utils.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * 日志工具类
 *
 */
public class LogcatUtils {
    public static final String TAG = String.format(
            "TaldaLia_%s", LogcatUtils.class.getSimpleName());

    /**
     * Appended directly to the external storage root path, so it begins with a slash.
     */
    static final String PATH_RAW_LOG = "/raw.log";

    /**
     * 启动记录日志功能
     */
    public static void startWriteLog(Context activity) {
        Log
                .d(TAG, "startWriteLog...");
        // Below API 23 storage permission is granted at install, so only newer versions need the
        // runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Log.d(TAG, "Logger: No permission, skip.");
            return;
        }

        Log.d(TAG, "Logger: Try write log...");
        try {
            // 1.创建记录日志文件
            File rawLog = new File(Environment.getExternalStorageDirectory()
                    + PATH_RAW_LOG);
            // Deleting and recreating the file makes each capture start empty; the delete result
            // is only logged.
            if (FileUtils.fileIsExists(Environment.getExternalStorageDirectory()
                    + PATH_RAW_LOG)) {
                Log.d(TAG, "Logger: Remove old log: " + rawLog.delete());
            }
            rawLog.createNewFile();

            // 2.删除记录日志缓冲区
            String cmd = "logcat -c";
            // Clearing the buffer first means the file is meant to hold only lines logged after
            // this call.
            Runtime.getRuntime().exec(cmd);

            // 3.将日志缓冲区导出到文件
            cmd = "logcat -f " + rawLog.getAbsolutePath();
            // The "logcat -f" process keeps writing to the file; its Process handle is not kept,
            // so nothing here stops it.
            Runtime.getRuntime().exec(cmd);
            Toast.makeText(activity, "记录日志功能激活成功...", Toast.LENGTH_SHORT).show();
            Log.d(TAG, "Logger: Log actived!");
        } catch (IOException e) {
            Log.e(TAG,
                    "click " + e.getLocalizedMessage());
        }
    }

    /**
     * 统计包体版本号、SDK版本号及是否加固
     */
    @SuppressLint("LongLogTag")
    public static void getPackageInfo(Context activity, SDKParams sdkParams) {
        // Stays null on NameNotFoundException, which leads to the fail tag below.
        PackageInfo packageInfo = null;
        // 获取包体版本号
        try {
            PackageManager manager = activity.getPackageManager();
            packageInfo = manager.getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 是否加固
        String isEscalation = "未加固";
        AssetManager assets = activity.getAssets();
        try {
            // Only whether the asset exists is tested: a successful open marks the package as
            // hardened, and any exception leaves "未加固".
            assets.open("shellinfo");
            isEscalation = "已加固";
        } catch (Exception e) {
            e.printStackTrace();
            TaldaLiaLog.d("找不到加固文件");
        }

        // The success tag needs both package info and sdkParams; the SDK version comes from the
        // CHANNEL_SDK_VERSION_NAME entry.
        if (packageInfo != null && sdkParams != null) {
            Log.i("taldalia:escalation:packageinfo:success", "包体版本号为 = " + packageInfo.versionCode + ", SDK版本号为 = " + sdkParams.getString("CHANNEL_SDK_VERSION_NAME") + ", 是否加固 = " + isEscalation);
        } else {
            Log.i("taldalia:escalation:packageinfo:fail", "包体信息获取失败！");
        }
    }

    /**
     * 获取微信、QQ、闪验登录参数
     */
    @SuppressLint("LongLogTag")
    public static void getLoginParam(Context activity) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Bundle.getString gives null and getInt gives 0 for a missing key, so absent entries are
        // logged as null or 0, not treated as failure.
        if (applicationInfo != null) {
            String LeLanWechatAppId = applicationInfo.metaData.getString("LeLanWechatAppId");
            String LeLanQqAppid = applicationInfo.metaData.getString("LeLanQqAppid");
            String LeLanAliSecret = applicationInfo.metaData.getString("LeLanAliSecret");
            int LeLanProjectId = applicationInfo.metaData.getInt("LeLanProjectId");
            int LeLanAppId = applicationInfo.metaData.getInt("LeLanAppId");
            Log.i("taldalia:escalation:loginparam:success", "微信登录参数 = " + LeLanWechatAppId + ", QQ登录参数 = " + LeLanQqAppid + ", 闪验登录参数 = " + LeLanAliSecret +
                    ", projectId = " + LeLanProjectId + ", AppId = " + LeLanAppId);
        } else {
            Log.i("taldalia:escalation:loginparam:fail", "登录相关参数获取失败！");
        }
    }

}
