/*
 * Static one-line wrappers that hand a parameter map to the matching WebServerApi call and return
 * its parsed bean unchanged. Each call blocks until the answer is in, so callers use these methods
 * from background tasks. Most of them pass on the UnsupportedEncodingException that the
 * WebServerApi call declares.
 */
package com.taldalia.game.net;

import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.Bindphone;
import com.taldalia.game.bean.RealName;
import com.taldalia.game.bean.RegisterInfo;
import com.taldalia.game.bean.SDKTimeBean;
import com.taldalia.game.bean.WebPayInit;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * Blocking API calls for the async tasks in game.network; each one is the WebServerApi request of
 * the same job.
 */
public class ApiClient {

    /**
     * No instances; only the static methods are used.
     */
    private ApiClient() {
    }

    /** Device facility report. */
    public static Allbackinfo fetchAllbackinfo(Map<String, String> params) throws UnsupportedEncodingException {
        return WebServerApi.getFacilityInfo(params);
    }

    /** Token check. */
    public static Allbackinfo requestAllbackinfo(Map<String, String> params) throws UnsupportedEncodingException {
        return WebServerApi.verifyToken(params);
    }

    public static Bindphone bindPhone(Map<String, String> params) throws UnsupportedEncodingException {
        return WebServerApi.phoneBinding(params);
    }

    /**
     * Unlike the others, it declares no checked exception, so callers need no try block for it.
     */
    public static Allbackinfo queryPayOrder(Map<String, String> params) {
        return WebServerApi.queryPayOrder(params);
    }

    public static RealName requestRealName(Map<String, String> params) throws UnsupportedEncodingException {
        return WebServerApi.getRealNameData(params);
    }

    /**
     * Registration goes through accountRegister, and its RegisterInfo answer comes back as is.
     */
    public static RegisterInfo register(Map<String, String> params) throws UnsupportedEncodingException {
        return WebServerApi.accountRegister(params);
    }

    /** Confirms a scan login (the params are already wrapped by ParamBuilder.buildAesParams). */
    public static Allbackinfo scanVerifyResult(Map<String, String> params) throws UnsupportedEncodingException {
        return WebServerApi.scanVerifyLogin(params);
    }

    /**
     * Maps to WebServerApi.scanVerify, a separate call from the login confirmation in
     * scanVerifyResult.
     */
    public static Allbackinfo scanVerify(Map<String, String> params) throws UnsupportedEncodingException {
        return WebServerApi.scanVerify(params);
    }

    /**
     * Reads the online time; setSDKOnlineTime below writes it through a separate call.
     */
    public static SDKTimeBean getSDKTimes(Map<String, String> params) throws UnsupportedEncodingException {
        return WebServerApi.getOnlineTime(params);
    }

    public static Allbackinfo setSDKOnlineTime(Map<String, String> params) throws UnsupportedEncodingException {
        return WebServerApi.settingOnlineTime(params);
    }

    public static WebPayInit webPayInit(Map<String, String> params) throws UnsupportedEncodingException {
        return WebServerApi.paySetting(params);
    }
}
