/*
 * Sends analytics events to IntegratedataSDK through Runnables given to ThreadPoolManager. Event
 * names are the string constants below. uploadEvent wraps one of them in a JSON object whose text
 * reportGameData receives, while setUploadServerDevStr forwards a device string the same way.
 */
package com.taldalia.game.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taldalia.game.IntegratedataSDK;

import org.json.JSONObject;

public class UploadEventUtils {

    public static final String TAG = "UploadEventUtils";
    /**
     * These values, not the constant names, are what is sent as eventType. Several differ from
     * their names; for example, ACCOUNT_LOGIN_PAGE_CLICK_LOGON sends accountLoginLogon.
     */
    public static final String SDK_INIT = "sdkInit";
    public static final String APP_IS_BACKGROUND="appIsBackground";
    public static final String APP_IS_FRONT="appIsFront";
    public static final String SHOW_LOGIN_PAGE = "showLoginPage";
    public static final String SHOW_AUTO_LOGIN_PAGE = "showAutoLoginPage";
    public static final String SHOW_SELECT_SERVER_PAGE = "showSelectServerPage";
    public static final String SHOW_REAL_NAME_PAGE = "showRealNamePage";
    public static final String ACCOUNT_LOGIN_PAGE_SHOW = "accountLoginPageShow";
    public static final String ACCOUNT_LOGIN_PAGE_CLICK_LOGON = "accountLoginLogon";
    public static final String QUICK_PHONE_LOGIN_PAGE_SHOW = "quickLoginPageShow";
    public static final String QUICK_PHONE_LOGIN_PAGE_CLICK_LOGON = "quickLoginLogon";
    public static final String QUICK_PHONE_LOGIN_PAGE_CLICK_OTHER_PHONE = "quickLoginChange";
    public static final String QUICK_PHONE_LOGIN_PAGE_CLICK_PROTOCOL = "quickLoginCheck";
    public static final String QUICK_REGISTER_PAGE_SHOW = "quickRegisterPageShow";
    public static final String QUICK_REGISTER_PAGE_CLICK_REGISTER = "quickRegisterLogon";
    public static final String PHONE_LOGIN_PAGE_SHOW = "phoneLoginPageShow";
    public static final String PHONE_LOGIN_PAGE_CLICK_VERIFY_CODE = "phoneLoginCode";
    public static final String PHONE_LOGIN_PAGE_CLICK_PROTOCOL = "phoneLoginCheck";
    public static final String PHONE_LOGIN_PAGE_CLICK_LOGON = "phoneLoginLogon";
    public static final String TOKEN_LOGIN_PAGE_SHOW = "tokenLoginPageShow";
    public static final String TOKEN_LOGIN_PAGE_CLICK_LOGON = "tokenLoginLogon";
    public static final String TOKNE_LOGIN_PAGE_CLICK_SWITCH = "tokenLoginSwitchAccount";
    public static final String AUTO_LOGIN_CLICK_SWITCH_ACCOUNT = "autoLoginClickSwitchAccout";
    public static final String REAL_NAME_PAGE_CLICK_ATTESTATION = "realNameAttestation";
    public static final String SDK_LOGIN_SUCCESS = "sdkLoginSucc";
    public static final String SDK_REGISTER_SUCCESS = "sdkRegisterSucc";
    public static final String SDK_ACTIVE = "sdkActSucc";

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    public static volatile UploadEventUtils uploadEventUtils;

    public static UploadEventUtils getInstance() {
        if (uploadEventUtils == null) {
            synchronized (UploadEventUtils.class) {
                if (uploadEventUtils == null) {
                    uploadEventUtils = new UploadEventUtils();
                }
            }
        }
        return uploadEventUtils;
    }

    public void setUploadServerDevStr(final Context context, final String serverDevStr) {
        // The SDK call is wrapped in a Runnable for ThreadPoolManager, which is why both arguments
        // are final so it can capture them.
        ThreadPoolManager.getInstence().putExecutableTasks(new Runnable() {
            @Override
            public void run() {
                IntegratedataSDK.getInstance().setServerDevStr(serverDevStr, context);
            }
        });
    }

    public void uploadEvent(final Context context, final String eventType) {
        // Any exception while building the object is swallowed, and then no report is queued.
        try {
            final JSONObject jsonObject = new JSONObject();
            // A null or empty eventType is left out, making the body {}; SDK_INIT gives
            // {"eventType":"sdkInit"}.
            if (!TextUtils.isEmpty(eventType)) {
                jsonObject.put("eventType", eventType);
            }
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("event type");
            stringBuilder.append(jsonObject.toString());
            // jsonObject is final so the Runnable can capture it; reportGameData gets its string
            // form with null as the second argument.
            ThreadPoolManager.getInstence().putExecutableTasks(new Runnable() {
                @Override
                public void run() {
                    IntegratedataSDK.getInstance().reportGameData(context, null, jsonObject.toString());
                }
            });
        } catch (Exception e) {
        }
    }
}
