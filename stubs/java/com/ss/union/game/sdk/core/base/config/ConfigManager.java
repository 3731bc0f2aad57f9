// Stand-in for the ss.union game SDK (not served): app, login and pay settings of the vendor SDK.
package com.ss.union.game.sdk.core.base.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.ss.union.game.sdk.common.util.DeviceUtils;
import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

/** Values come from the host's string / bool resources of the same lg_ names; missing ones are empty. */
public class ConfigManager {

    static String string(String name) {
        Context context = GlobalApplicationUtils.getContext();
        if (context == null) {
            return "";
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    static boolean bool(String name, boolean defaultValue) {
        Context context = GlobalApplicationUtils.getContext();
        if (context == null) {
            return defaultValue;
        }
        int id = context.getResources().getIdentifier(name, "bool", context.getPackageName());
        return id == 0 ? defaultValue : context.getResources().getBoolean(id);
    }

    public static class AppConfig {
        public static String appName() {
            return DeviceUtils.getAppName();
        }

        public static String appChannel() {
            return string("lg_app_channel");
        }

        public static String appCompanyName() {
            return string("lg_app_company_name");
        }

        public static String appCompanyRegisterAddress() {
            return string("lg_app_company_register_address");
        }

        public static String appPrivacyUpdateTime() {
            return string("lg_app_privacy_update_time");
        }

        public static String appPrivacyValidTime() {
            return string("lg_app_privacy_valid_time");
        }

        /** The host app's debuggable flag. */
        public static boolean isDebug() {
            Context context = GlobalApplicationUtils.getContext();
            return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }

        public static boolean isGamePlatformSdk() {
            return bool("lg_is_game_platform_sdk", false);
        }
    }

    public static class LoginConfig {
        /** The game reaches the vendor only through no-account pay, so no-user login is the default. */
        public static boolean isNoUserLogin() {
            return bool("lg_no_user_login", true);
        }
    }

    public static class PayConfig {
        public static String getPayKey() {
            return string("lg_pay_key");
        }
    }
}
