/*
 * Reads an optional debug switch file from external storage and uses it to set canTriggerCrash.
 * readLocalConfig needs an application context and the read-storage permission. It reads the file
 * on a new background thread and applies the parsed value on the main thread through
 * MainThreadExecutor. If any step is missing or fails, the flag is left unchanged.
 */
package com.ss.union.game.sdk.core.base.config;

import android.Manifest;
import android.content.Context;
import android.os.Environment;
import android.os.Process;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.MainThreadExecutor;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONObject;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

/**
 * @Description 本地的sdk的配置类
 */
public class LocalConfigManager {

    /**
     * Stays false unless the file exists, parses as JSON and contains a boolean under
     * "switch_trigger_crash".
     */
    public static boolean canTriggerCrash = false;

    // 读取本地配置文件
    public static void readLocalConfig() {
        Context context = GlobalApplicationUtils.getContext();
        if (context == null) {
            return;
        }
        // Checked for this process's own pid and uid. Without the permission the method returns
        // quietly and the flag keeps its default.
        boolean hasExternalStoragePermission = context.checkPermission(Manifest.permission.READ_EXTERNAL_STORAGE, Process.myPid(), Process.myUid()) == PERMISSION_GRANTED;
        if (!hasExternalStoragePermission) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                super.run();
                startReadDebugSwitch();
            }
        }.start();
    }

    private static void startReadDebugSwitch() {
        try {
            // The file is expected directly in the root of external storage under this exact name.
            File switchDataFile = new File(Environment.getExternalStorageDirectory(), "gameSdkDebugSwitch");
            if (switchDataFile.exists()) {
                FileInputStream fis = new FileInputStream(switchDataFile);
                int length = fis.available();
                byte[] buffer = new byte[length];
                fis.read(buffer);
                final String switchJson = new String(buffer);
                fis.close();
                if (!TextUtils.isEmpty(switchJson)) {
                    // Parsing is posted to the main thread, so canTriggerCrash is assigned there
                    // rather than on the reading thread.
                    MainThreadExecutor.post(new Runnable() {
                        @Override
                        public void run() {
                            parseConfigJson(switchJson);
                        }
                    });
                }
            }
        } catch (Throwable throwable) {
        }
    }

    private static void parseConfigJson(String switchJson) {
        try {
            JSONObject jsonObject = new JSONObject(switchJson);
            // The current value is the fallback, so a missing key leaves the flag as it was. For
            // example, {"switch_trigger_crash":true} sets it to true. Invalid JSON is caught and
            // changes nothing.
            canTriggerCrash = jsonObject.optBoolean("switch_trigger_crash", canTriggerCrash);
        } catch (Throwable throwable) {
        }
    }
}
