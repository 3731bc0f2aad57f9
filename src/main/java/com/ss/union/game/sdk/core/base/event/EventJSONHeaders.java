/*
 * Builds and holds a shared JSON object of common event headers, filled in stages and then read
 * through getJSONObject. init first records package and OS basics, then device details (only when
 * the SDK core reports success), SDK and app info, and a signature hash for non-debug builds. Ids
 * such as did, iid, oaid and the user fields are written only by the update methods. init reports
 * success only when the package step succeeded and did, iid and device brand are all non-empty.
 * Inside this class, did and iid come only from updateDid, updateIid or update, so they must be
 * set before init for it to pass.
 */
package com.ss.union.game.sdk.core.base.event;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.ss.union.game.sdk.common.util.AppUtils;
import com.ss.union.game.sdk.common.util.DeviceUtils;
import com.ss.union.game.sdk.common.util.DigestUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;
import com.ss.union.game.sdk.common.util.NetworkUtils;
import com.ss.union.game.sdk.common.util.RomUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.StringUtils;
import com.ss.union.game.sdk.core.base.config.AppIdManager;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.v.core.VGameCore;

import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class EventJSONHeaders {
    private static final String TIMEZONE = "timezone";
    private static final String ACCESS = "access";
    private static final String OS = "os";
    private static final String OS_VERSION = "os_version";
    private static final String OS_API = "os_api";
    private static final String ROM = "rom";
    private static final String DEVICE_MODEL = "device_model";
    private static final String LANGUAGE = "language";
    private static final String RESOLUTION = "resolution";
    private static final String BUILD_SERIAL = "build_serial";
    private static final String DISPLAY_DENSITY = "display_density";
    private static final String DENSITY_DPI = "density_dpi";
    private static final String MAC = "mc";
    private static final String CARRIER = "carrier";
    private static final String SIG_HASH = "sig_hash";
    private static final String OPEN_ID = "open_id";
    private static final String IS_ADULT = "is_adult";
    private static final String ACCOUNT_TYPE = "account_type";
    private static final String DEVICE_BRAND = "device_brand";
    private static final String UDID = "udid"; // IMEI
    private static final String OPEN_UDID = "openudid";
    private static final String CLIENT_UDID = "clientudid";
    private static final String INSTALL_ID = "install_id";
    private static final String BD_DID = "bd_did";
    private static final String OAID = "oaid";
    @Deprecated
    private static final String AID = "aid";
    private static final String LOCAL_APP_ID = "local_app_id";

    private static final String SDK_VERSION = "sdk_version";
    private static final String SDK_VERSION_NAME = "sdk_version_name";
    private static final String SDK_TYPE = "sdk_type";
    private static final String AD_SDK_VERSION = "ad_sdk_version";
    private static final String DY_VERSION = "dy_version";
    private static final String TT_VERSION = "tt_version";
    private static final String APPLOG_VERSION = "applog_version";

    private static final String ONLINE_APP_ID = "online_appid";

    private static final String PACKAGE_NAME = "package";
    private static final String CHANNEL = "channel";
    private static final String DISPLAY_NAME = "display_name";
    private static final String APP_VERSION = "app_version";
    private static final String VERSION_CODE = "version_code";

    /**
     * An eagerly created singleton. Every caller shares the one headers object.
     */
    private static EventJSONHeaders INSTANCE = new EventJSONHeaders();

    private volatile JSONObject headers = new JSONObject();

    /**
     * Written only by init, and reflects the outcome of its most recent run.
     */
    private volatile boolean initSuccess = false;

    public static EventJSONHeaders getInstance() {
        return INSTANCE;
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public boolean init() {
        Context context = GlobalApplicationUtils.getContext();

        // Failing here returns early, but any keys already put by addPackageInfo stay in headers.
        boolean basicSuccess = addPackageInfo(headers, context);
        if (!basicSuccess) {
            EventLogger.error("header初始化，请求必要的版本号信息失败", null);
            return false;
        }

        // When the core SDK has not initialized, device fields are skipped. device_brand then
        // stays unset, so hasRequiredIds fails unless update supplied it.
        if (VGameCore.isSdkInitSuccess()) {
            collectDeviceInfo();
        }
        addAppInfo();
        reserved();

        initSuccess = hasRequiredIds();
        if (!initSuccess) {
            EventLogger.error("header初始化，请求必要参数did｜iid失败", null);
        } else {
            EventLogger.info("header初始化成功");
        }
        return initSuccess;
    }

    private boolean hasRequiredIds() {
        // optString returns an empty string for a missing key, so an absent id counts the same as
        // an empty one.
        return !TextUtils.isEmpty(headers.optString(BD_DID))
                && !TextUtils.isEmpty(headers.optString(INSTALL_ID))
                && !TextUtils.isEmpty(headers.optString(DEVICE_BRAND));
    }

    private int getDensityDpi(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * Buckets the dpi by upper bounds. For example, 420 dpi passes the 160, 240 and 320 checks and
     * is below 480, so it gives "xhdpi". 640 and above gives "xxxhdpi".
     */
    private String getDensityLabel(Context context) {
        int densityDpi = getDensityDpi(context);
        // ~120dpi
        if (densityDpi < DisplayMetrics.DENSITY_MEDIUM) {
            return "ldpi";
        }
        // ~160dpi
        if (densityDpi < DisplayMetrics.DENSITY_HIGH) {
            return "mdpi";
        }
        // ~240dpi
        if (densityDpi < DisplayMetrics.DENSITY_XHIGH) {
            return "hdpi";
        }
        // ~320dpi
        if (densityDpi < 480) {
            return "xhdpi";
        }
        // ~480dpi
        if (densityDpi < 640) {
            return "xxhdpi";
        }
        // 640dpi+
        return "xxxhdpi";
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private void collectDeviceInfo() {
        final Context context = GlobalApplicationUtils.getContext();

        // OS Info
        try {
            // All these puts share one try block, so one exception silently skips the rest. For
            // example, a null Build.BRAND would leave device_brand and build_serial unset, which
            // makes init fail.
            headers.put(OS_API, Build.VERSION.SDK_INT);
            headers.put(DEVICE_MODEL, Build.MODEL);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            headers.put(DISPLAY_DENSITY, getDensityLabel(context));
            headers.put(DENSITY_DPI, getDensityDpi(context));
            // Written as height then width, for example "2340x1080".
            headers.put(RESOLUTION, metrics.heightPixels + "x" + metrics.widthPixels);
            headers.put(DEVICE_BRAND, Build.BRAND.toLowerCase());
            headers.put(BUILD_SERIAL, Build.SERIAL);
        } catch (Exception e) {
            // ignore
        }

        // extra uncategorized
        try {
            String language = context.getResources().getConfiguration().locale.getLanguage();
            if (!StringUtils.isEmpty(language)) {
                headers.put(LANGUAGE, language);
            }

            // macAddr
            String macAddr = getCachedValue(NetworkUtils.getMacAddress(), MAC_ADDR_KEY);
            if (!StringUtils.isEmpty(macAddr)) {
                headers.put(MAC, macAddr);
            }
            // timezone
            int offset = TimeZone.getDefault().getRawOffset() / (1000 * 3600);
            offset = offset >= -12 ? offset : -12;
            offset = offset <= 12 ? offset : 12;
            headers.put(TIMEZONE, offset);

            String networkAccessType = NetworkUtils.getNetworkAccessType();
            if (networkAccessType != null) {
                headers.put(ACCESS, networkAccessType);
            }
        } catch (Exception e) {
            // ignore
        }

        // IMEI
        String imei = null;
        try {
            @SuppressLint("MissingPermission") TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            assert manager != null;
            // If reading the device id fails, it is only logged and imei stays null, so no udid
            // key is written.
            imei = manager.getDeviceId();
        } catch (Exception e2) {
            EventLogger.info("failed to get imei: " + e2.getMessage());
        }

        String carrier = null;
        try {
            @SuppressLint("MissingPermission") TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            assert manager != null;
            carrier = manager.getNetworkOperatorName();
        } catch (Exception e) {
            EventLogger.error("failed to getNetworkOperatorName: ", e);
        }
        // The ROM string is the incremental build id, with a fixed prefix added when the ROM check
        // matches. An error leaves whatever has been appended so far.
        StringBuilder miuiVer = new StringBuilder();
        try {
            if (RomUtils.isXiaomi()) {
                miuiVer.append("MIUI-");
            }
            miuiVer.append(Build.VERSION.INCREMENTAL);
        } catch (Throwable ignore) {
        }

        String openUdid = DeviceIdentifiers.getOpenUdid(context);
        String clientUdid = DeviceIdentifiers.getClientUdid(context);

        // Only non-empty values are written, so earlier values for these keys are never cleared
        // here.
        try {
            if (!StringUtils.isEmpty(imei)) {
                headers.put(UDID, imei);
            }
            if (!StringUtils.isEmpty(carrier)) {
                headers.put(CARRIER, carrier);
            }
            if (!StringUtils.isEmpty(clientUdid)) {
                headers.put(CLIENT_UDID, clientUdid);
            }
            if (!StringUtils.isEmpty(openUdid)) {
                headers.put(OPEN_UDID, openUdid);
            }
            if (!StringUtils.isEmpty(Build.BRAND)) {
                // Stored under the literal key "brand" in its original case, next to the
                // lowercased device_brand.
                headers.put("brand", Build.BRAND);
            }
            if (miuiVer.length() > 0) {
                headers.put(ROM, miuiVer.toString());
            }
        } catch (JSONException e) {
            EventLogger.error("prepareUDID exception: ", e);
        }
    }

    private static final String MAC_ADDR_KEY = "mac_addr";

    /**
     * Persists header values in a dedicated SharedPreferences file through SPUtils. A missing key
     * reads as an empty string.
     */
    private static class HeaderStats {
        private static final String STATS_FILE = "lg_event_header_stats";

        private static void putValue(String key, String value) {
            SPUtils.getInstance(STATS_FILE).put(key, value);
        }

        private static String getValue(String key) {
            return SPUtils.getInstance(STATS_FILE).getString(key, "");
        }
    }

    /**
     * Stores the MD5 hex of the first signing certificate. With no package info, no signatures or
     * a null first signature, it returns without adding the key.
     */
    private void addSignatureHash(Context context) {
        try {
            PackageInfo packageInfo =
                    context.getPackageManager()
                            .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (packageInfo == null || packageInfo.signatures == null || packageInfo.signatures.length < 1) {
                return;
            }
            Signature sign = packageInfo.signatures[0];
            if (sign == null) {
                return;
            }
            String sigHash = DigestUtils.md5Hex(sign.toByteArray());
            if (sigHash != null) {
                headers.put(SIG_HASH, sigHash);
            }
        } catch (Exception e) {
            EventLogger.error("failed to get package signature: ", e);
        }
    }

    /**
     * Falls back to the stored value when the current one is empty, and stores a new non-empty value.
     */
    private String getCachedValue(String value, String key) {
        // Traces: value empty and saved "aa" returns "aa". Value "bb" and saved "aa" stores "bb"
        // and returns it. Both empty returns "", with null turned into "".
        String savedValue = HeaderStats.getValue(key);
        if (TextUtils.isEmpty(value) && !TextUtils.isEmpty(savedValue)) {
            value = savedValue;
        } else {
            if (!TextUtils.isEmpty(value) && !TextUtils.equals(value, savedValue)) {
                HeaderStats.putValue(key, value);
            }
            if (value == null) {
                value = "";
            }
        }
        return value;
    }

    private void reserved() {
    }

    private void addAppInfo() {
        Context context = GlobalApplicationUtils.getContext();
        try {
            // Fixed SDK identity values, rewritten on every init call.
            headers.put(LOCAL_APP_ID, AppIdManager.lgAppID());
            headers.put(SDK_TYPE, "lg_sdk");
            headers.put(CHANNEL, ConfigManager.AppConfig.appChannel());
            headers.put(SDK_VERSION, 1460);
            headers.put(SDK_VERSION_NAME, "1.4.6.0");
            headers.put(AD_SDK_VERSION, "null");
            headers.put(DY_VERSION, "0.0.1.3");
            headers.put(APPLOG_VERSION, "6.10.1");
        } catch (JSONException e) {
            EventLogger.info("initAppInfo fail:", e);
        }

        // Debug builds never get a sig_hash header.
        if (!AppUtils.isDebug(context)) {
            addSignatureHash(context);
        }
    }

    /**
     * headers is the same object as the field. The result is true only if every put and the
     * package lookup succeed. Keys put before a failure remain.
     */
    private boolean addPackageInfo(JSONObject headers, Context context) {
        boolean result = false;
        try {
            String packageName = context.getPackageName();
            headers.put(PACKAGE_NAME, packageName);
            headers.put(OS, "Android");
            headers.put(OS_VERSION, Build.VERSION.RELEASE);
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            headers.put(APP_VERSION, info.versionName);
            headers.put(VERSION_CODE, info.versionCode);
            headers.put(DISPLAY_NAME, DeviceUtils.getAppName());
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Overwrites any key. With org.json a null value removes the key, so a null passed to this
     * method or to the update methods below clears that header.
     */
    public void update(String key, String value) {
        try {
            headers.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新用户信息
     *
     * @param openId      用户OpenId
     * @param accountType 账号类型
     * @param isAdult     是否成年人
     */
    public void updateUserInfo(String openId, String accountType, boolean isAdult) {
        try {
            headers.put(OPEN_ID, openId);
            headers.put(ACCOUNT_TYPE, accountType);
            // is_adult is stored as 1 or 0 rather than a boolean.
            headers.put(IS_ADULT, isAdult ? 1 : 0);
        } catch (Exception ignored) {
            // ignore
        }
    }

    /**
     * 更新设备防沉迷信息
     */
    public void updateDeviceAdultInfo(boolean isAdult) {
        try {
            headers.put(IS_ADULT, isAdult ? 1 : 0);
        } catch (Exception ignored) {

        }

    }

    public void updateOaid(String oaid) {
        try {
            headers.put(OAID, oaid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateDid(String did) {
        try {
            headers.put(BD_DID, did);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateIid(String iid) {
        try {
            headers.put(INSTALL_ID, iid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void updateOnlineAppId(String onlineAppId) {
        try {
            headers.put(ONLINE_APP_ID, onlineAppId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live shared object, so later updates show up for any caller holding it, and
     * changes made through it affect every event.
     */
    public JSONObject getJSONObject() {
        return headers;
    }

    public String getOpenUDID(Context context) {
        // Prefers the header value, and otherwise reads a fresh one from DeviceIdentifiers without
        // writing it back into headers.
        String openUDID = headers.optString(OPEN_UDID);
        if (TextUtils.isEmpty(openUDID)) {
            openUDID = DeviceIdentifiers.getOpenUdid(context);
        }
        return openUDID;
    }
}
