// Stand-in for the vendor-internal library com.sywl.tools.ApplicationInformationUtils (not served by any registry):
// device identity from Android APIs. dev_str is an MD5 over ANDROID_ID and the Build brand/model/device (a random id
// kept in SharedPreferences stands in for a missing ANDROID_ID), so it is stable per device; the OAID comes from the
// MSA SDK (com.bun.miitmdid) and is "" where that has none.
package com.sywl.tools;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;

import java.security.MessageDigest;
import java.util.UUID;

public class ApplicationInformationUtils {

    private static final String PREFS = "sywl_tools_device";
    private static final String KEY_FALLBACK_ID = "fallback_device_id";

    private static ApplicationInformationUtils instance;

    private volatile String devStr;
    private volatile String oaid = "";
    private volatile boolean oaidRequested;

    private ApplicationInformationUtils() {
    }

    public static synchronized ApplicationInformationUtils getInstance() {
        if (instance == null) {
            instance = new ApplicationInformationUtils();
        }
        return instance;
    }

    public String getDevStr(Context context) {
        if (devStr != null) {
            return devStr;
        }
        if (context == null) {
            return "";
        }
        requestOaid(context);
        String id = getAndroidId(context);
        if (TextUtils.isEmpty(id)) {
            id = fallbackId(context);
        }
        String seed = id + "|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.DEVICE;
        devStr = md5(seed);
        return devStr;
    }

    /** The OAID, or "" when the device has none or it was not asked for yet. */
    public String getOaid() {
        return oaid;
    }

    /** The IMEI where the platform still gives it to apps (below Android 10, with READ_PHONE_STATE), else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String getImei(Context context) {
        if (context == null) {
            return "";
        }
        requestOaid(context);
        if (Build.VERSION.SDK_INT >= 29
                || context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            String imei = Build.VERSION.SDK_INT >= 26 ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId(Context context) {
        if (context == null) {
            return "";
        }
        requestOaid(context);
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public String getDeviceName(Context context) {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    private void requestOaid(Context context) {
        if (oaidRequested) {
            return;
        }
        oaidRequested = true;
        try {
            MdidSdkHelper.InitSdk(context.getApplicationContext() != null ? context.getApplicationContext() : context, false,
                    (isSupported, supplier) -> {
                        if (isSupported && supplier != null && !TextUtils.isEmpty(supplier.getOAID())) {
                            oaid = supplier.getOAID();
                        }
                    });
        } catch (Throwable t) {
            oaidRequested = false;
        }
    }

    private static String fallbackId(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_FALLBACK_ID, null);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString();
            sp.edit().putString(KEY_FALLBACK_ID, id).apply();
        }
        return id;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return UUID.nameUUIDFromBytes(text.getBytes()).toString().replace("-", "");
        }
    }
}
