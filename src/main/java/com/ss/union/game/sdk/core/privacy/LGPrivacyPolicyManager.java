/*
 * Opens the user, privacy and identity-verification protocol pages in a BrowserNoJsFragment. When
 * ConfigManager reports the game platform SDK, the URLs are the built-in constants in
 * ProtocolUrls; otherwise they are the values stored earlier through the save methods, persisted
 * with SPUtils under the lg_init_config name. The three open methods share one static timestamp,
 * so any open attempt within a second of the last accepted one is dropped, whichever protocol it
 * targets. A separate static flag records whether the login privacy option was checked.
 */
package com.ss.union.game.sdk.core.privacy;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.util.ResourceUtils;
import com.ss.union.game.sdk.common.util.SPUtils;
import com.ss.union.game.sdk.common.util.ToastUtils;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.browser.BrowserNoJsFragment;

/**
 * 隐私协议相关UI展示
 * 走服务端配置：获取到配置后，调用
 * {@link #saveServerUserProtocolUrl(String)}
 * {@link #saveServerPrivacyProtocolUrl(String)}
 * {@link #saveServerIdentifyProtocolUrl(String)}
 * 保存协议url地址；游戏平台sdk使用内置的地址
 */
public class LGPrivacyPolicyManager {

    private static final String PREFS_NAME = "lg_init_config";

    private static final String USER_PROTOCOL_URL_KEY = "lg_key_user_protocol_url";
    private static final String PRIVACY_PROTOCOL_URL_KEY = "lg_key_privacy_protocol_url";
    private static final String IDENTIFY_PROTOCOL_URL_KEY = "lg_key_identify_protocol_url";

    /**
     * Window in milliseconds used by isRapidClick.
     */
    private static final int CHECK_INTERVAL_MS = 1000;
    /**
     * Held only in a static field, so unlike the URLs it is not written through SPUtils and starts
     * as false in each process.
     */
    private static boolean loginPrivacyChecked = false;
    /**
     * Shared by all three open methods: opening the user protocol and then the privacy protocol
     * within one second drops the second request.
     */
    private static long lastClickTime = 0;

    public static void setLoginPrivacyChecked(boolean checked) {
        loginPrivacyChecked = checked;
    }

    public static boolean isLoginPrivacyChecked() {
        return loginPrivacyChecked;
    }

    /**
     * 打开用户协议
     *
     * @param fragment 打开该协议的fragment；传null打开新界面
     */
    public static void openUserProtocol(BaseFragment<?, ?> fragment) {
        // The debounce runs before the URL lookup, so a dropped tap shows no toast.
        if (isRapidClick()) {
            return;
        }

        String url;
        // The built-in constants are used only on the platform branch; every other configuration
        // depends on a URL saved earlier from server config.
        if (ConfigManager.AppConfig.isGamePlatformSdk()) {
            url = ProtocolUrls.userProtocolUrl();
        } else {
            url = getServerUserProtocolUrl();
        }

        // A URL that was never saved reads back as null, and null or empty shows the network tip
        // toast instead of a page; the debounce timestamp has already advanced by this point.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.getInstance().toast(ResourceUtils.getString("lg_no_net_work_tips"));
            return;
        }

        // With a fragment the page is pushed onto that fragment's navigation; with null it is
        // shown as a standalone screen.
        if (fragment != null) {
            fragment.navigation(BrowserNoJsFragment.newInstance(url));
        } else {
            BrowserNoJsFragment.show(url);
        }
    }

    /**
     * 打开隐私协议
     *
     * @param fragment 打开该协议的fragment；传null打开新界面
     */
    public static void openPrivacyProtocol(BaseFragment<?, ?> fragment) {
        // Same debounce, source choice, empty check and display path as openUserProtocol, using
        // the privacy URL.
        if (isRapidClick()) {
            return;
        }

        String url;
        if (ConfigManager.AppConfig.isGamePlatformSdk()) {
            url = ProtocolUrls.privacyUrl();
        } else {
            url = getServerPrivacyProtocolUrl();
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtils.getInstance().toast(ResourceUtils.getString("lg_no_net_work_tips"));
            return;
        }

        if (fragment != null) {
            fragment.navigation(BrowserNoJsFragment.newInstance(url));
        } else {
            BrowserNoJsFragment.show(url);
        }
    }

    /**
     * 打开身份认证协议
     *
     * @param fragment 打开该协议的fragment；传null打开新界面
     */
    public static void openIdentifyProtocol(BaseFragment<?, ?> fragment) {
        // Same flow again, using the identity-verification URL.
        if (isRapidClick()) {
            return;
        }

        String url;
        if (ConfigManager.AppConfig.isGamePlatformSdk()) {
            url = ProtocolUrls.identifyUrl();
        } else {
            url = getServerIdentifyProtocolUrl();
        }
        if (TextUtils.isEmpty(url)) {
            ToastUtils.getInstance().toast(ResourceUtils.getString("lg_no_net_work_tips"));
            return;
        }

        if (fragment != null) {
            fragment.navigation(BrowserNoJsFragment.newInstance(url));
        } else {
            BrowserNoJsFragment.show(url);
        }
    }

    /**
     * 保存服务端获取的用户协议url地址
     */
    public static void saveServerUserProtocolUrl(String userProtocolUrl) {
        // Each save overwrites the previous value under its key; saving an empty string makes the
        // matching open method show the toast.
        SPUtils.getInstance(PREFS_NAME).put(USER_PROTOCOL_URL_KEY, userProtocolUrl);
    }

    /**
     * 保存服务端获取的隐私协议url地址
     */
    public static void saveServerPrivacyProtocolUrl(String privacyProtocolUrl) {
        SPUtils.getInstance(PREFS_NAME).put(PRIVACY_PROTOCOL_URL_KEY, privacyProtocolUrl);
    }

    /**
     * 保存服务端获取的身份认证协议url地址
     */
    public static void saveServerIdentifyProtocolUrl(String identifyProtocolUrl) {
        SPUtils.getInstance(PREFS_NAME).put(IDENTIFY_PROTOCOL_URL_KEY, identifyProtocolUrl);
    }

    public static String getServerUserProtocolUrl() {
        // Returns null when nothing has been saved under the key, which the open methods treat as
        // missing.
        return SPUtils.getInstance(PREFS_NAME).getString(USER_PROTOCOL_URL_KEY, null);
    }

    public static String getServerPrivacyProtocolUrl() {
        return SPUtils.getInstance(PREFS_NAME).getString(PRIVACY_PROTOCOL_URL_KEY, null);
    }

    public static String getServerIdentifyProtocolUrl() {
        return SPUtils.getInstance(PREFS_NAME).getString(IDENTIFY_PROTOCOL_URL_KEY, null);
    }

    // 防止连续点击重复打开协议页面
    private static boolean isRapidClick() {
        // If the last accepted tap was at t=5000, a tap at 5600 is rejected (600 < 1000) without
        // moving the timestamp, so a tap at 6000 is accepted, since 1000 is not less than 1000.
        if (System.currentTimeMillis() - lastClickTime < CHECK_INTERVAL_MS) {
            return true;
        } else {
            lastClickTime = System.currentTimeMillis();
        }
        return false;
    }

    /**
     * Holds the fixed URLs used when the SDK runs as the game platform SDK.
     */
    private final static class ProtocolUrls {

        private static final String PRIVACY_PROTOCOL_URL = "https://api.protocol.example/magic/eco/runtime/release/61694822cf6a36032da01076?appType=app";
        private static final String USER_PROTOCOL_URL = "https://api.protocol.example/magic/eco/runtime/release/6169494b22b44403b7907d8b?appType=app";
        private static final String IDENTIFY_PROTOCOL_URL = "https://cdn.protocol.example/obj/protocol-draft/app/certification.html";

        private static String privacyUrl() {
            return PRIVACY_PROTOCOL_URL;
        }

        private static String userProtocolUrl() {
            return USER_PROTOCOL_URL;
        }

        private static String identifyUrl() {
            return IDENTIFY_PROTOCOL_URL;
        }

        /**
         * 用应用配置填充协议文本模板
         */
        private static String formatProtocolText(String html) {
            String appName = ConfigManager.AppConfig.appName();
            String companyName = ConfigManager.AppConfig.appCompanyName();
            String companyAddress = ConfigManager.AppConfig.appCompanyRegisterAddress();
            String privacyUpdateTime = ConfigManager.AppConfig.appPrivacyUpdateTime();
            String privacyValidTime = ConfigManager.AppConfig.appPrivacyValidTime();

            return String.format(html, appName, companyName, privacyUpdateTime, privacyValidTime, companyAddress);
        }
    }
}
