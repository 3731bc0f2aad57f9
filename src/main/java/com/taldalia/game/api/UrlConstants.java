package com.taldalia.game.api;

import android.content.Context;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.log.LeLanLog;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The SDK's server addresses. Hosts come from assets/taldalia_game_config.properties:
 * LELAN_API_HOST (A = http://LELAN_API_HOST, AES-wrapped replies; the init reply is RSA-wrapped),
 * LELAN_PLAIN_HOST (P = LELAN_PLAIN_SCHEME://LELAN_PLAIN_HOST, scheme https unless set, clear
 * replies), LELAN_QR_SOCKET_URL (as written).
 * Paths (aliases share one URL because ApiResponseFactory picks the parser by string equality):
 * A /sdk/init                   INIT = KEY_EXCHANGE_URL
 * A /sdk/user/login             ACCOUNT_LOGOUT (account+password login) = LOGIN
 * A /sdk/user/phone_login       PHONE_LOGIN
 * A /sdk/user/phone_register    PHONE_REGISTER = ONE_KEY_BINDING
 * A /sdk/user/token_login       TOKEN_LOGIN = ACCOUNT_LOGIN
 * A /sdk/user/one_key_login     ONE_KEY_LOGIN = ONE_KEY_TO_LOGIN
 * A /sdk/user/wechat_login, /sdk/user/qq_login, /sdk/user/tap_login   WECHAT_LOGIN, QQ_LOGIN, TAP_LOGIN
 * A /sdk/user/register          ACCOUNT_REGISTER = REGISTER
 * A /sdk/user/protocol          USER_PROTOCOL
 * A /sdk/sms/send               GET_VERIFY_CODE
 * A /sdk/sms/special_send       SPECIAL_GET_VERIFY_CODE
 * A /sdk/captcha/number         GET_NUMBER_VERIFY_CODE = NUMBER_VERIFY
 * A /sdk/config                 GET_SDK_CONFIG = SDK_CONFIG
 * A /sdk/password/find          GET_VERIFY_CODE_RESET_PASSWORD = RESET_PASSWORD
 * A /sdk/password/modify        PASSWORD_RESET
 * A /sdk/token/refresh          REFRESH_TOKEN
 * A /sdk/token/verify           VERIFY_TOKEN
 * A /sdk/device/facility_info   GET_FACILITY_INFO
 * A /sdk/device/id              GET_DEVICEID = DEVICE_ID
 * A /sdk/real_name              REAL_NAME = GET_REAL_NAME_DATA (submit carries card_id, query does not)
 * A /sdk/real_name/auth         AUTHENTICATION (no requester)
 * A /sdk/real_name/age          GET_AGE
 * A /sdk/online_time/get        GET_ONLINE_TIME
 * A /sdk/online_time/set        SETTING_ONLINE_TIME
 * A /sdk/phone/bind             PHONE_BINDING
 * A /sdk/phone/one_key_bind     ONE_KEY_TO_BINDING = BIND_PHONE
 * A /sdk/active_code/login_check  CHECK_ACTIVECODE_LOGIN = ACTIVE_CODE_LOGIN
 * A /sdk/active_code/check      CHECK_ACTIVECODE = ACTIVE_CODE_STATUS
 * A /sdk/sphere/msg_status      READ_SPHERE_MSG_STATUS = SPHERE_MSG_STATUS
 * A /sdk/red_act/status         CHECK_ACTSTATUS = RED_ACT_STATUS
 * A /sdk/alipay/auth_info       ZFB_AUTHINFO = ZFB_AUTH
 * A /sdk/alipay/bind            ZFB_BINDING
 * A /sdk/scan/login             SCAN_VERIFY_LOGIN = SCAN_VERIFY_LOGIN_URL
 * A /sdk/pay/setting            PAY_SETTING = PAY_INIT
 * A /sdk/pay/submit             PAY_SUBMIT = PAY_ORDER
 * A /sdk/pay/query              QUERY_PAY_ORDER
 * A /sdk/pay/minor_check        NO_GROW_PAY_CHECK
 * A /sdk/upload                 UPLOAD (no requester)
 * A /sdk/common_result          COMMON_RESULT (parser label only, never requested)
 * P /sdk/red_dot                OBTAIN_RED_DOT
 * P /sdk/upload_step            UPLOAD_STEP
 * P /sdk/scan/verify            SCAN_VERIFY
 * P /sdk/announcement (GET)     OBTAIN_ANNOUNCEMENT = ANNOUNCEMENT
 * P /sdk/version/update         VERSION_UPDATE = UPDATE
 * P /sdk/qrcode/info            GET_QR_CODE_INFO = QR_CODE
 * P /rh/start_zone              START_ZONE_URL = START_ZONE
 * P /rh/check_status            CHECK_STATUS_URL = CHECK_STATUS
 * P /rh/role_info               ROLE_INFO_URL = USER
 * P /rh/report/config           REPORT_CONFIG_URL = REPORT
 * P /rh/report/analysis         REPORT_ANALYSIS_URL = REPORT_ANALYSIS
 * P /rh/time_list               TIME_LIST_INFO_URL = TIME_LIST
 * P /rh/setting                 RH_SETTING_URL = SETTING_CONFIG
 * P /rh/data/game_back, /rh/data/report, /rh/data/action, /rh/data/server_dev_str   IntegratedataSDK (form POST, signed like RH)
 * P /h5/login_manager?          LOGIN_MANAGER_URL (query appended by the caller)
 * P /h5/privacy_policy, /h5/user_agreement, /h5/pay   web pages
 */
public class UrlConstants {

    private static final String CONFIG_FILE = "taldalia_game_config.properties";
    private static final Properties CONFIG = loadConfig();

    public static final String API_HOST = CONFIG.getProperty("LELAN_API_HOST", "");
    private static final String PLAIN_HOST = CONFIG.getProperty("LELAN_PLAIN_HOST", "");
    private static final String API = "http://" + API_HOST;
    private static final String PLAIN = CONFIG.getProperty("LELAN_PLAIN_SCHEME", "https") + "://" + PLAIN_HOST;

    public static final String QR_LOGIN_SOCKET_URL = CONFIG.getProperty("LELAN_QR_SOCKET_URL", "");

    // init and key exchange are one request: its reply carries randStr, RSA-wrapped
    public static final String ACTION_INIT = API + "/sdk/init";
    public static final String KEY_EXCHANGE_URL = ACTION_INIT;

    // login family
    public static final String ACTION_ACCOUNT_LOGOUT = API + "/sdk/user/login";
    public static final String ACTION_LOGIN = ACTION_ACCOUNT_LOGOUT;
    public static final String ACTION_PHONE_LOGIN = API + "/sdk/user/phone_login";
    public static final String ACTION_PHONE_REGISTER = API + "/sdk/user/phone_register";
    public static final String ACTION_ONE_KEY_BINDING = ACTION_PHONE_REGISTER;
    public static final String ACTION_TOKEN_LOGIN = API + "/sdk/user/token_login";
    public static final String ACTION_ACCOUNT_LOGIN = ACTION_TOKEN_LOGIN;
    public static final String ACTION_ONE_KEY_LOGIN = API + "/sdk/user/one_key_login";
    public static final String ACTION_ONE_KEY_TO_LOGIN = ACTION_ONE_KEY_LOGIN;
    public static final String ACTION_WECHAT_LOGIN = API + "/sdk/user/wechat_login";
    public static final String ACTION_QQ_LOGIN = API + "/sdk/user/qq_login";
    public static final String ACTION_TAP_LOGIN = API + "/sdk/user/tap_login";
    public static final String ACTION_ACCOUNT_REGISTER = API + "/sdk/user/register";
    public static final String ACTION_REGISTER = ACTION_ACCOUNT_REGISTER;
    public static final String ACTION_USER_PROTOCOL = API + "/sdk/user/protocol";

    // verification codes and captcha
    public static final String ACTION_GET_VERIFY_CODE = API + "/sdk/sms/send";
    public static final String ACTION_SPECIAL_GET_VERIFY_CODE = API + "/sdk/sms/special_send";
    public static final String ACTION_GET_NUMBER_VERIFY_CODE = API + "/sdk/captcha/number";
    public static final String ACTION_NUMBER_VERIFY = ACTION_GET_NUMBER_VERIFY_CODE;
    public static final String ACTION_GET_SDK_CONFIG = API + "/sdk/config";
    public static final String ACTION_SDK_CONFIG = ACTION_GET_SDK_CONFIG;

    // password
    public static final String ACTION_GET_VERIFY_CODE_RESET_PASSWORD = API + "/sdk/password/find";
    public static final String ACTION_RESET_PASSWORD = ACTION_GET_VERIFY_CODE_RESET_PASSWORD;
    public static final String ACTION_PASSWORD_RESET = API + "/sdk/password/modify";

    // token and device
    public static final String ACTION_REFRESH_TOKEN = API + "/sdk/token/refresh";
    public static final String ACTION_VERIFY_TOKEN = API + "/sdk/token/verify";
    public static final String ACTION_GET_FACILITY_INFO = API + "/sdk/device/facility_info";
    public static final String ACTION_GET_DEVICEID = API + "/sdk/device/id";
    public static final String ACTION_DEVICE_ID = ACTION_GET_DEVICEID;

    // real name and play time
    public static final String ACTION_REAL_NAME = API + "/sdk/real_name";
    public static final String ACTION_GET_REAL_NAME_DATA = ACTION_REAL_NAME;
    public static final String ACTION_AUTHENTICATION = API + "/sdk/real_name/auth";
    public static final String ACTION_GET_AGE = API + "/sdk/real_name/age";
    public static final String ACTION_GET_ONLINE_TIME = API + "/sdk/online_time/get";
    public static final String ACTION_SETTING_ONLINE_TIME = API + "/sdk/online_time/set";

    // phone binding
    public static final String ACTION_PHONE_BINDING = API + "/sdk/phone/bind";
    public static final String ACTION_ONE_KEY_TO_BINDING = API + "/sdk/phone/one_key_bind";
    public static final String ACTION_BIND_PHONE = ACTION_ONE_KEY_TO_BINDING;

    // activation code
    public static final String ACTION_CHECK_ACTIVECODE_LOGIN = API + "/sdk/active_code/login_check";
    public static final String ACTION_ACTIVE_CODE_LOGIN = ACTION_CHECK_ACTIVECODE_LOGIN;
    public static final String ACTION_CHECK_ACTIVECODE = API + "/sdk/active_code/check";
    public static final String ACTION_ACTIVE_CODE_STATUS = ACTION_CHECK_ACTIVECODE;

    // account center, red packets, alipay, scan
    public static final String ACTION_READ_SPHERE_MSG_STATUS = API + "/sdk/sphere/msg_status";
    public static final String ACTION_SPHERE_MSG_STATUS = ACTION_READ_SPHERE_MSG_STATUS;
    public static final String ACTION_CHECK_ACTSTATUS = API + "/sdk/red_act/status";
    public static final String ACTION_RED_ACT_STATUS = ACTION_CHECK_ACTSTATUS;
    public static final String ACTION_ZFB_AUTHINFO = API + "/sdk/alipay/auth_info";
    public static final String ACTION_ZFB_AUTH = ACTION_ZFB_AUTHINFO;
    public static final String ACTION_ZFB_BINDING = API + "/sdk/alipay/bind";
    public static final String ACTION_SCAN_VERIFY_LOGIN = API + "/sdk/scan/login";
    public static final String SCAN_VERIFY_LOGIN_URL = ACTION_SCAN_VERIFY_LOGIN;

    // pay
    public static final String ACTION_PAY_SETTING = API + "/sdk/pay/setting";
    public static final String ACTION_PAY_INIT = ACTION_PAY_SETTING;
    public static final String ACTION_PAY_SUBMIT = API + "/sdk/pay/submit";
    public static final String ACTION_PAY_ORDER = ACTION_PAY_SUBMIT;
    public static final String ACTION_QUERY_PAY_ORDER = API + "/sdk/pay/query";
    public static final String ACTION_NO_GROW_PAY_CHECK = API + "/sdk/pay/minor_check";

    public static final String ACTION_UPLOAD = API + "/sdk/upload";
    public static final String ACTION_COMMON_RESULT = API + "/sdk/common_result";

    // clear endpoints
    public static final String ACTION_OBTAIN_RED_DOT = PLAIN + "/sdk/red_dot";
    public static final String ACTION_UPLOAD_STEP = PLAIN + "/sdk/upload_step";
    public static final String ACTION_SCAN_VERIFY = PLAIN + "/sdk/scan/verify";
    public static final String ACTION_OBTAIN_ANNOUNCEMENT = PLAIN + "/sdk/announcement";
    public static final String ACTION_ANNOUNCEMENT = ACTION_OBTAIN_ANNOUNCEMENT;
    public static final String ACTION_VERSION_UPDATE = PLAIN + "/sdk/version/update";
    public static final String ACTION_UPDATE = ACTION_VERSION_UPDATE;
    public static final String ACTION_GET_QR_CODE_INFO = PLAIN + "/sdk/qrcode/info";
    public static final String ACTION_QR_CODE = ACTION_GET_QR_CODE_INFO;

    // aggregation (RH) host
    public static final String ACTION_START_ZONE_URL = PLAIN + "/rh/start_zone";
    public static final String ACTION_START_ZONE = ACTION_START_ZONE_URL;
    public static final String ACTION_CHECK_STATUS_URL = PLAIN + "/rh/check_status";
    public static final String ACTION_CHECK_STATUS = ACTION_CHECK_STATUS_URL;
    public static final String ACTION_ROLE_INFO_URL = PLAIN + "/rh/role_info";
    public static final String ACTION_USER = ACTION_ROLE_INFO_URL;
    public static final String ACTION_REPORT_CONFIG_URL = PLAIN + "/rh/report/config";
    public static final String ACTION_REPORT = ACTION_REPORT_CONFIG_URL;
    public static final String ACTION_REPORT_ANALYSIS_URL = PLAIN + "/rh/report/analysis";
    public static final String ACTION_REPORT_ANALYSIS = ACTION_REPORT_ANALYSIS_URL;
    public static final String ACTION_TIME_LIST_INFO_URL = PLAIN + "/rh/time_list";
    public static final String ACTION_TIME_LIST = ACTION_TIME_LIST_INFO_URL;
    public static final String ACTION_RH_SETTING_URL = PLAIN + "/rh/setting";
    public static final String ACTION_SETTING_CONFIG = ACTION_RH_SETTING_URL;

    // IntegratedataSDK uploads
    public static final String DATA_GAME_BACK_URL = PLAIN + "/rh/data/game_back";
    public static final String DATA_REPORT_URL = PLAIN + "/rh/data/report";
    public static final String DATA_ACTION_REPORT_URL = PLAIN + "/rh/data/action";
    public static final String DATA_SERVER_DEV_STR_URL = PLAIN + "/rh/data/server_dev_str";

    // web pages
    public static final String LOGIN_MANAGER_URL = PLAIN + "/h5/login_manager?";
    public static final String PRIVACY_POLICY_URL = PLAIN + "/h5/privacy_policy";
    public static final String USER_AGREEMENT_URL = PLAIN + "/h5/user_agreement";
    public static final String privacyAgreementUrl = PRIVACY_POLICY_URL;
    public static final String userAgreementUrl = USER_AGREEMENT_URL;
    public static final String payPageUrl = PLAIN + "/h5/pay";
    // replaced by the agreement links of the init reply (ProtocolControlUtils)
    public static String userProtocolUrl = USER_AGREEMENT_URL;
    public static String privacyProtocolUrl = PRIVACY_POLICY_URL;

    private static Properties loadConfig() {
        Properties properties = new Properties();
        Context context = appContext();
        if (context == null) {
            LeLanLog.e("UrlConstants: no context to read " + CONFIG_FILE);
            return properties;
        }
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (Exception e) {
            LeLanLog.e("UrlConstants: cannot read " + CONFIG_FILE + ": " + e);
        }
        return properties;
    }

    // The SDK's stored context; before initData, the process's Application.
    private static Context appContext() {
        Context context = LeLanSDK.getInstance().getContext();
        if (context != null) {
            return context;
        }
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            return null;
        }
    }
}
