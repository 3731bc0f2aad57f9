/*
 * Holds the app's identifiers, all decoded from one encoded secret app id string into a cached
 * entity that the static getters read. init takes that string from shared preferences or, failing
 * that, from a string resource. It caches the decoded result, saves a resource-sourced value back
 * to preferences, then starts an AppIdChecker. syncAppId swaps in a different non-empty value and
 * persists it. Every getter returns "" until an entity exists. All methods except the two
 * fixed-aid ones lock on the class.
 */
package com.ss.union.game.sdk.core.base.config;

import android.content.Context;
import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.XORUtils;
import com.ss.union.game.sdk.common.util.logger.LogUtils;
import com.ss.union.game.sdk.core.base.checker.AppIdChecker;
import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;

import org.json.JSONObject;

/**
 * @Description AppId辅助类（用来获取id信息）
 */
public class AppIdManager {
    public static final String SP_NAME_FOR_APP_ID = "game_applog_stats";
    public static final String KEY_APP_ID_IN_SP = "appID";
    public static final String KEY_LG_APP_ID = "lg_app_id";
    /**
     * Written only inside synchronized methods; stays null until a string decodes successfully.
     */
    private static volatile AppIdEntity appIdEntity;

    /**
     * 提前做一些数据加载的事情
     */
    public static synchronized void init() {
        try {
            String secretAppId = null;
            // The resource is read only when preferences hold nothing. Once a value is stored,
            // including one saved by syncAppId, later starts keep using the stored value and
            // ignore the resource.
            boolean needWriteToSp = false;
            SPUtils spUtils = SPUtils.getInstance(SP_NAME_FOR_APP_ID, Context.MODE_PRIVATE);
            if (spUtils != null) {
                secretAppId = spUtils.getString(KEY_APP_ID_IN_SP, "");
            }

            if (TextUtils.isEmpty(secretAppId)) {
                secretAppId = ResourceUtils.getString(KEY_LG_APP_ID);
                needWriteToSp = true;
            }
            if (TextUtils.isEmpty(secretAppId)) {
                LogUtils.log("secretAppId is null，please check 【" + KEY_LG_APP_ID + "】in string.xml ");
            } else {
                // The AppIdEntity constructor throws if decoding or JSON parsing fails. The catch
                // below then logs the error, the previous entity stays in place, and nothing is
                // written to preferences.
                appIdEntity = new AppIdEntity(secretAppId);
                if (needWriteToSp) {
                    spUtils.put(KEY_APP_ID_IN_SP, secretAppId);
                }
            }
        } catch (Throwable throwable) {
            LogUtils.log(throwable, "AppIdManager init Error");
        }
        // Runs after the try block, so the checker starts whether or not an id was loaded.
        new AppIdChecker().start(false);
    }

    public static synchronized void syncAppId(String newSecretAppId) {
        if (TextUtils.isEmpty(newSecretAppId)) {
            return;
        }
        // The online header is updated before the equality check, so it receives the value even
        // when the cached entity already matches.
        EventJSONHeaders.getInstance().updateOnlineAppId(newSecretAppId);
        // An identical value returns here, skipping the decode and the preferences write.
        if (appIdEntity != null && newSecretAppId.equals(appIdEntity.mSecretAppID)) {
            return;
        }
        try {
            // If decoding throws, the old entity and the stored string remain and the failure is
            // dropped silently. The preferences write happens only after a successful decode.
            appIdEntity = new AppIdEntity(newSecretAppId);
            SPUtils spUtils = SPUtils.getInstance(SP_NAME_FOR_APP_ID, Context.MODE_PRIVATE);
            spUtils.put(KEY_APP_ID_IN_SP, newSecretAppId);
        } catch (Throwable throwable) {
        }
    }

    public static synchronized String secretAppId() {
        return appIdEntity != null ? appIdEntity.mSecretAppID : "";
    }

    public static synchronized String lgAppID() {
        return appIdEntity != null ? appIdEntity.mLgAppID : "";
    }

    public static synchronized String apAppID() {
        return appIdEntity != null ? appIdEntity.mApAppID : "";
    }

    public static synchronized String adAppID() {
        return appIdEntity != null ? appIdEntity.mAdAppID : "";
    }

    public static synchronized String dyAppKey() {
        return appIdEntity != null ? appIdEntity.mDyAppKey : "";
    }

    public static synchronized String ttAppKey() {
        return appIdEntity != null ? appIdEntity.mTtAppKey : "";
    }

    public static synchronized String dyPlatformAppId() {
        return appIdEntity != null ? appIdEntity.mDyPlatformAppId : "";
    }

    public static synchronized String appLogScheme() {
        return appIdEntity != null ? appIdEntity.mAppLogScheme : "";
    }

    /**
     * Fixed literals, returned without locking and independent of the loaded entity.
     */
    public static String sdkDemoAid() {
        return "160247";
    }

    public static String sdkAid() {
        return "297546";
    }

    /**
     * 存放各 appId 的实体
     */
    private final static class AppIdEntity {
        private String mSecretAppID;
        /**
         * Shadows the outer KEY_LG_APP_ID: the JSON key inside the decoded string is "appID", not
         * the resource name.
         */
        private static final String KEY_LG_APP_ID = "appID";
        private static final String KEY_AP_APP_ID = "ap_appID";
        private static final String KEY_AD_APP_ID = "ad_appID";
        private static final String KEY_DY_APP_ID = "dy_appID";
        private static final String KEY_TT_APP_ID = "tt_appID";
        private static final String KEY_DY_PLATFORM_APP_ID = "douyin_platform_app_id";
        private static final String KEY_APP_LOG_SCHEME = "applog_schema_url";

        public String mLgAppID;
        public String mApAppID;
        public String mAdAppID;
        public String mDyAppKey;
        public String mTtAppKey;
        public String mDyPlatformAppId;
        public String mAppLogScheme;

        /**
         * Decrypts the string into JSON and reads seven keys with optString. Any missing key
         * becomes "", so a partial JSON still yields an entity. Only a decode or parse failure
         * throws.
         */
        public AppIdEntity(String secretAppID) throws Throwable {
            try {
                mSecretAppID = secretAppID;
                String rawSecretAppIDJson = XORUtils.decrypt(secretAppID);
                final JSONObject jsonObject = new JSONObject(rawSecretAppIDJson);
                mLgAppID = jsonObject.optString(KEY_LG_APP_ID);
                mApAppID = jsonObject.optString(KEY_AP_APP_ID);
                mAdAppID = jsonObject.optString(KEY_AD_APP_ID);
                mDyAppKey = jsonObject.optString(KEY_DY_APP_ID);
                mTtAppKey = jsonObject.optString(KEY_TT_APP_ID);
                mDyPlatformAppId = jsonObject.optString(KEY_DY_PLATFORM_APP_ID);
                mAppLogScheme = jsonObject.optString(KEY_APP_LOG_SCHEME);
            } catch (Throwable throwable) {
                throw throwable;
            }
        }
    }
}
