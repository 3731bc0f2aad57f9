/*
 * Lazily created singleton that loads the CPS channel configuration from an asset once, during
 * construction, and answers lookups against it. The file is read as UTF-8 and parsed as plain
 * JSON, or as XOR-decrypted JSON if plain parsing fails. A non-empty "simpleCps" value marks a
 * simple channel and no CpsConfig is built. Otherwise the full config is parsed and configured is
 * set. On failure the defaults remain: not configured and not simple. replaceParam throws for
 * unknown keys, replaceAdCodeId returns null when not configured, and isPushEnabled answers true
 * when not configured.
 */
package com.ss.union.game.sdk.core.base.cps;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.XORUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class CpsManager implements CpsProvider {

    private boolean configured = false;

    private boolean simpleCps = false;

    private String simpleCpsName = "";

    private static CpsManager instance;

    /**
     * An empty default, so lookups still work after a load failure or on the simple-channel path.
     */
    private CpsConfig config = new CpsConfig();

    public static CpsManager getInstance() {
        if (instance == null) {
            synchronized (CpsManager.class) {
                if (instance == null) {
                    instance = new CpsManager();
                }
            }
        }
        return instance;
    }

    CpsManager() {
        // Loading runs synchronously inside the first getInstance call, which therefore pays the
        // asset read and parse time.
        init();
    }

    private static String readStream(InputStream is) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        // Reads in 8 KB chunks until read returns -1, then decodes the whole buffer as UTF-8.
        byte[] buffer = new byte[1024 * 8];
        int length;
        while ((length = is.read(buffer)) != -1) {
            bo.write(buffer, 0, length);
        }
        return bo.toString("UTF-8");
    }

    private static JSONObject parseJson(String content) throws Exception {
        JSONObject object;
        try {
            object = new JSONObject(content);
        } catch (Exception e) {
            content = XORUtils.decrypt(content);
            CpsLog.d("解析sdk参数成功： " + content);
            object = new JSONObject(content);
        }
        return object;
    }

    /**
     * 解析assets目录下的cps配置文件
     */
    private boolean loadConfig(Context context) {
        boolean isSuc;

        InputStream is = null;
        try {
            is = context.getAssets().open("lg-cps-sdk-services.json");
            String content = readStream(is);
            JSONObject json = parseJson(content);
            // The simple-channel path never builds a CpsConfig, so configured stays false and
            // lookups see the empty default.
            if (parseSimpleCps(json)) {
                isSuc = true;
                CpsLog.d("初始化cps配置成功", "简单的CPS渠道");
            } else {
                config = new CpsConfig(json);
                configured = true;
                isSuc = true;
                CpsLog.d("初始化cps配置成功", "换参数的CPS渠道");
            }
        } catch (Exception e) {
            isSuc = false;
            // A missing asset also lands here. configured and simpleCps remain false.
            CpsLog.d("初始化cps配置失败，若未接入cps渠道可忽略此异常", Log.getStackTraceString(e), e);
        } finally {
            // The stream is closed in every case, and errors from close are ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (Throwable e) {
                }
            }
        }
        return isSuc;
    }

    private boolean parseSimpleCps(JSONObject json) {
        String cps = json.optString("simpleCps");
        if (!TextUtils.isEmpty(cps)) {
            simpleCps = true;
            simpleCpsName = cps;
        }
        // Returns the field rather than a local result, so this reports true only once a non-empty
        // name has been seen.
        return simpleCps;
    }

    private void init() {
        long startTime = System.currentTimeMillis();

        Context context = GlobalApplicationUtils.getContext();
        // The returned success flag is not used; the outcome lives in the configured and simpleCps
        // fields.
        loadConfig(context);

        long endTime = System.currentTimeMillis();
        CpsLog.d("CPS初始化耗时：" + (endTime - startTime) + "ms");
    }

    @Override
    public String replaceParam(String input) {
        // Looks up cpSelfParams without checking configured. A missing or empty mapping is logged
        // and thrown as a RuntimeException, so every call throws when no config was loaded.
        String output = config.cpSelfParams.get(input);
        if (TextUtils.isEmpty(output)) {
            CpsLog.forceE(
                "cp替换三方sdk参数失败" + ":" + "参数=" + input
            );
            throw new RuntimeException(
                "cp替换三方sdk参数失败" + ":" + "参数=" + input
            );
        } else {
            CpsLog.d("cpReplace替换参数: " + "参数" + input + "====>" + output);
        }
        return output;
    }

    @Override
    public String replaceAdCodeId(String appCodeId) {
        if (!isConfigured()) {
            // Not configured gives null. Once configured, an unmapped id also gives null from the
            // map lookup.
            return null;
        }
        return config.adCodeMap.get(appCodeId);
    }

    @Override
    public boolean isConfigured() {
        return configured;
    }

    @Override
    public boolean isPushEnabled() {
        if (isConfigured()) {
            CpsLog.d("cps有push： " + config.pushEnabled);
            return config.pushEnabled;
        }
        // Reached whenever no full config was loaded, including simple channels, so push defaults
        // to enabled.
        return true;
    }

    @Override
    public boolean isSimpleCps() {
        return simpleCps;
    }
}
