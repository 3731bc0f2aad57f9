// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.sdk.CtAuth, not served by any registry):
// carrier one-click login. requestPreLogin answers with an access code and the SIM's operator; openAuthActivity then
// answers as if the user confirmed on the auth page, with the access code and an auth code. Both answer on the main
// looper in the JSON form {"result":0,"msg":..,"data":{"accessCode","authCode","operatorType"}}; no page is shown.
package cn.com.chinatelecom.account.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class CtAuth {

    private static final String TAG = "CtAuth";
    private static final int RESULT_SUCCESS = 0;
    private static final int RESULT_NOT_INITIALIZED = -1;
    private static final int RESULT_NO_PRE_LOGIN = -2;
    private static final int RESULT_BAD_ARGUMENT = -3;
    /** An access code from a pre-login stays valid this long. */
    private static final long ACCESS_CODE_LIFETIME_MS = 10 * 60 * 1000L;

    private static CtAuth instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context appContext;
    private String appId;
    private String appSecret;
    private boolean debug;
    private String accessCode;
    private String operatorType;
    private long accessCodeExpiry;
    private boolean authPageOpen;

    private CtAuth() {
    }

    public static synchronized CtAuth getInstance() {
        if (instance == null) {
            instance = new CtAuth();
        }
        return instance;
    }

    public void init(Context context, String appId, String appSecret, boolean debug) {
        Context app = context == null ? null : context.getApplicationContext();
        this.appContext = app != null ? app : context;
        this.appId = appId;
        this.appSecret = appSecret;
        this.debug = debug;
    }

    private boolean initialized() {
        return appContext != null && !TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appSecret);
    }

    public void requestPreLogin(CtSetting setting, final ResultListener listener) {
        if (listener == null) {
            return;
        }
        if (!initialized()) {
            answer(listener, error(RESULT_NOT_INITIALIZED, "CtAuth is not initialised"));
            return;
        }
        synchronized (this) {
            accessCode = UUID.randomUUID().toString().replace("-", "");
            operatorType = operatorOfSim();
            accessCodeExpiry = System.currentTimeMillis() + ACCESS_CODE_LIFETIME_MS;
        }
        JSONObject data = new JSONObject();
        try {
            data.put("accessCode", accessCode);
            data.put("operatorType", operatorType);
            data.put("expiredTime", ACCESS_CODE_LIFETIME_MS / 1000);
        } catch (JSONException ignored) {
        }
        answer(listener, success(data));
    }

    public void openAuthActivity(Context context, AuthPageConfig pageConfig, AuthViewConfig viewConfig, final ResultListener listener) {
        if (listener == null) {
            return;
        }
        if (!initialized()) {
            answer(listener, error(RESULT_NOT_INITIALIZED, "CtAuth is not initialised"));
            return;
        }
        if (context == null || pageConfig == null || viewConfig == null) {
            answer(listener, error(RESULT_BAD_ARGUMENT, "context and page configs are required"));
            return;
        }
        String code;
        String operator;
        synchronized (this) {
            if (accessCode == null || System.currentTimeMillis() > accessCodeExpiry) {
                accessCode = null;
                code = null;
            } else {
                code = accessCode;
                // An access code serves one login.
                accessCode = null;
            }
            operator = operatorType;
        }
        if (code == null) {
            answer(listener, error(RESULT_NO_PRE_LOGIN, "no valid pre-login, call requestPreLogin first"));
            return;
        }
        authPageOpen = true;
        if (debug) {
            Log.d(TAG, "auth page layout " + pageConfig.getAuthActivityLayoutId() + ", privacy text: " + viewConfig.getPrivacyText());
        }
        JSONObject data = new JSONObject();
        try {
            data.put("accessCode", code);
            data.put("authCode", UUID.randomUUID().toString().replace("-", ""));
            data.put("operatorType", operator);
        } catch (JSONException ignored) {
        }
        answer(listener, success(data));
    }

    public void finishAuthActivity() {
        authPageOpen = false;
    }

    /** Whether the system's mobile data switch is on, or failing that, whether the active network is cellular. */
    public boolean isMobileDataEnabled() {
        if (appContext == null) {
            return false;
        }
        try {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                return tm.isDataEnabled();
            }
        } catch (Exception ignored) {
            // No permission to read the switch: fall back to the active network.
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
                return caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /** "CT", "CU" or "CM" from the SIM's MCC+MNC; China Telecom when the SIM tells nothing. */
    private String operatorOfSim() {
        String simOperator = null;
        try {
            TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                simOperator = tm.getSimOperator();
            }
        } catch (Exception ignored) {
        }
        if (simOperator != null) {
            switch (simOperator) {
                case "46000":
                case "46002":
                case "46004":
                case "46007":
                case "46008":
                    return "CM";
                case "46001":
                case "46006":
                case "46009":
                    return "CU";
                default:
                    break;
            }
        }
        return "CT";
    }

    private void answer(final ResultListener listener, final JSONObject result) {
        final String json = result.toString();
        if (debug) {
            Log.d(TAG, "result " + json);
        }
        mainHandler.post(() -> listener.onResult(json));
    }

    private static JSONObject success(JSONObject data) {
        JSONObject result = new JSONObject();
        try {
            result.put("result", RESULT_SUCCESS);
            result.put("msg", "success");
            result.put("data", data);
        } catch (JSONException ignored) {
        }
        return result;
    }

    private static JSONObject error(int code, String msg) {
        JSONObject result = new JSONObject();
        try {
            result.put("result", code);
            result.put("msg", msg);
        } catch (JSONException ignored) {
        }
        return result;
    }
}
