/*
 * Keeps one device identifier in two places, SharedPreferences under "server_devstr" and the file
 * syuuid.sv at the external storage root. KeepServerId syncs them: a non-empty file value is
 * copied into preferences, otherwise the preference value is written to the file. A second
 * identifier lives in multiples.sv, in a directory picked from the emulator label that
 * getSimulatorName derives from installed package names. Failures are swallowed or only printed,
 * and reads fall back to an empty string.
 */
package com.taldalia.game.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.taldalia.game.utils.log.LeLanLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ServerIdUtils {

    private static ServerIdUtils serverIdUtils;

    private ServerIdUtils() {
    }

    public static ServerIdUtils getInstance() {
        if (serverIdUtils == null) {
            synchronized (ServerIdUtils.class) {
                if (serverIdUtils == null) {
                    serverIdUtils = new ServerIdUtils();
                }
            }
        }
        return serverIdUtils;
    }


    /**
     * 获取缓存唯一标识
     */
    public String getServerId(Context context) {
        // Returns an empty string for a null context or when the read throws, for example if the
        // stored value is not a String.
        try {
            if (context != null) {
                return (String) SharedPreferencesUtils.getParam(context, "server_devstr", "");
            }
        } catch (Exception e) {

        }
        return "";
    }


    /**
     * 保存唯一标识
     */
    public void KeepServerId(Context context) {
        try {
            String localId = "";
            // The whole file is read in one buffer sized by available(), which for a local file is
            // its remaining length. The bytes are decoded as UTF-8.
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/syuuid.sv");
            if (file.exists()) {
                InputStream inputStream = new FileInputStream(file);
                byte[] bytes = new byte[inputStream.available()];
                inputStream.read(bytes);
                localId = new String(bytes, "utf-8");
            }
            // Example: if the file holds "abc", preferences become "abc". If the file is missing
            // or empty and preferences hold "xyz", the file is written with "xyz". If both are
            // empty, nothing changes.
            if (TextUtils.isEmpty(localId)) {
                String serverId = String.valueOf(SharedPreferencesUtils.getParam(context, "server_devstr", ""));
                if (!TextUtils.isEmpty(serverId)) {
                    updateLocalServerIdCache(serverId);
                }
            } else {
                updateAppServerIdCache(context, localId);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 判断是不是模拟器，返回模拟器名称
     */
    public String getSimulatorName(Context context) {
        // A cached package list in PackageInfoUtils is used when non-empty; otherwise the
        // installed-package list's toString is built, which needs a non-null context. Markers are
        // substring matches tested in a fixed order, the first hit wins, and no match returns an
        // empty label.
        String packageInfos = PackageInfoUtils.packageInfos;
        if (TextUtils.isEmpty(packageInfos)) {
            packageInfos = context.getPackageManager().getInstalledPackages(0).toString();
        }
        LeLanLog.d("packageInfo = " + packageInfos.toString());
        String simulator = "";
        if (packageInfos.contains("com.mumu.store")) {
            simulator = "木木";
        } else if (packageInfos.contains("com.microvirt.guide")) {
            simulator = "逍遥";
        } else if (packageInfos.contains("com.android.Calendar")) {
            simulator = "夜神";
        } else if (packageInfos.contains("com.android.flysilkworm")) {
            simulator = "雷电";
        } else if (packageInfos.contains("com.speedsoftware.rootexplorer")) {
            simulator = "蓝叠";
        }
        return simulator;
    }


    /**
     * 读取缓存在外部存储根目录里的唯一标识
     */
    public String getLocalServerIdCache() {
        // Returns an empty string when the file is missing or reading fails.
        String localId = "";
        try {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/syuuid.sv");
            if (file.exists()) {
                InputStream inputStream = new FileInputStream(file);
                byte[] bytes = new byte[inputStream.available()];
                inputStream.read(bytes);
                localId = new String(bytes, "utf-8");
            }
        } catch (Exception e) {
        }
        return localId;
    }

    /**
     * 写入唯一标识到外部存储根目录中
     */
    public void updateLocalServerIdCache(String uuid) {
        try {
            // An empty uuid writes nothing. If the file cannot be created, the exists check skips
            // the write. Otherwise the whole file is overwritten with the uuid's UTF-8 bytes.
            if (!TextUtils.isEmpty(uuid)) {
                File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/syuuid.sv");
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (file.exists()) {
                    OutputStream output = new FileOutputStream(file);
                    output.write(uuid.getBytes("utf-8"));
                    output.close();
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * 更新 SharedPreferences 中的唯一标识
     */
    public void updateAppServerIdCache(Context context, String uuid) {
        try {

            // Needs a context and a non-empty uuid, so an empty value never overwrites a stored
            // one.
            if (context != null && !TextUtils.isEmpty(uuid)) {
                SharedPreferencesUtils.setParam(context, "server_devstr", uuid);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 写入多开共享目录 唯一标识
     */

    public void writeShareDirectoryIdentity(Context context, String id) {
        // Each recognized label maps to a directory under external storage. An unrecognized or
        // empty label leaves the directory empty, so the file lands at the storage root.
        String simulatorName = getSimulatorName(context);
        String simulatorDir = "";
        if (simulatorName.equals("木木")) {
            simulatorDir = "/$MuMu共享文件夹";
        } else if (simulatorName.equals("逍遥") || simulatorName.equals("夜神") || simulatorName.equals("雷电")) {
            simulatorDir = "/Pictures";
        } else if (simulatorName.equals("蓝叠")) {
            simulatorDir = "/windows/BstshareFolder";
        }
        LeLanLog.d("writeShareDirectoryIdentity simulatroDir = " + simulatorDir);
        // An empty id writes nothing. Unlike updateLocalServerIdCache, the write is still
        // attempted when file creation failed, and that exception is only printed.
        if (!TextUtils.isEmpty(id)) {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + simulatorDir + "/multiples.sv");
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                OutputStream output = new FileOutputStream(file);
                output.write(id.getBytes("utf-8"));
                output.close();
                LeLanLog.d("writeShareDirectoryIdentity 写入成功 multipleShadowId  = " + id);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取用多开共享目录 唯一标识
     */
    public String fetchShareDirectoryIdentity(Context context) {
        // The directory mapping mirrors writeShareDirectoryIdentity. java.io.File collapses the
        // doubled slash in the first case, so the read reaches the same path the write uses.
        String simulatorName = getSimulatorName(context);
        String simulatorDir = "";
        if (simulatorName.equals("木木")) {
            simulatorDir = "//$MuMu共享文件夹";
        } else if (simulatorName.equals("逍遥") || simulatorName.equals("夜神") || simulatorName.equals("雷电")) {
            simulatorDir = "/Pictures";
        } else if (simulatorName.equals("蓝叠")) {
            simulatorDir = "/windows/BstshareFolder";
        }
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + simulatorDir + "/multiples.sv");
        String multipleShadowId = "";
        // A missing file, or a read that throws IOException, yields an empty string.
        if (file.exists()) {
            InputStream inputStream = null;
            try {
                inputStream = new FileInputStream(file);
                byte[] bytes = new byte[inputStream.available()];
                inputStream.read(bytes);
                multipleShadowId = new String(bytes, "utf-8");
                LeLanLog.d("fetchShareDirectoryIdentity multipleShadowId = " + multipleShadowId);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return multipleShadowId;
    }
}
