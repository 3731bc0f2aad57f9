/*
 * Each server endpoint the game SDK calls is wrapped in one static method that builds the request
 * parameters, posts them through LeLanHttpUtils and turns the reply text into a typed bean.
 * Parameters take one of several routes: most methods run the caller's map through
 * ParamBuilder.buildAesParams keyed by the endpoint, obtainAnnouncement uses
 * ParamBuilder.signParams, initSdk uses ParamBuilder.buildRsaParams, a few fill a map here with
 * common fields and sign it through NativeUtils, and some post the caller's map untouched. Replies
 * go to ApiResponseFactory.parseResponse with an endpoint key that decides the bean, and the
 * result is cast to the method's return type. A null or empty reply skips parsing, and a locally
 * built bean with code 10001 and the localized lelangf_server_exception text is returned instead.
 * State shared across calls is the static commonParam, read once from the LeLanSDK singleton, and
 * LeLanHttpUtils.randStr, which initSdk writes.
 */
package com.taldalia.game.api;

import android.text.TextUtils;
import android.util.Base64;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.ActiveCodeLoginStatusBean;
import com.taldalia.game.bean.ActiveCodeStatusBean;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.Announcement;
import com.taldalia.game.bean.Antiaddiction;
import com.taldalia.game.bean.AuthenticationInfo;
import com.taldalia.game.bean.Bindphone;
import com.taldalia.game.bean.CheckStatusBean;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.bean.DeviceIdBean;
import com.taldalia.game.bean.LeLanInitInfo;
import com.taldalia.game.bean.LeLanInitInfoBuilder;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.NumberVerifyInfo;
import com.taldalia.game.bean.PayOrderBean;
import com.taldalia.game.bean.QrCodeInfo;
import com.taldalia.game.bean.RealName;
import com.taldalia.game.bean.RedActStatusBean;
import com.taldalia.game.bean.RefreshToken;
import com.taldalia.game.bean.RegisterInfo;
import com.taldalia.game.bean.ReportAnalysisBean;
import com.taldalia.game.bean.ReportBean;
import com.taldalia.game.bean.ResetPwdInfo;
import com.taldalia.game.bean.RhSettingConfigBean;
import com.taldalia.game.bean.SDKConfigInfo;
import com.taldalia.game.bean.SDKTimeBean;
import com.taldalia.game.bean.SphereMsgStatusBean;
import com.taldalia.game.bean.StartZoneBean;
import com.taldalia.game.bean.TimeBean;
import com.taldalia.game.bean.UpdateBean;
import com.taldalia.game.bean.UserBean;
import com.taldalia.game.bean.UserProtocolBean;
import com.taldalia.game.bean.WebPayInit;
import com.taldalia.game.bean.ZfbAuthInfoBean;
import com.taldalia.game.bean.ZfbBindingBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.net.LeLanHttpUtils;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.StringUtils;
import com.taldalia.game.utils.SystemUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.encryption.URLSortAndEncode;
import com.taldalia.game.utils.log.LeLanLog;
import com.sywl.tools.ApplicationInformationUtils;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Every method here is static and reaches the SDK through LeLanSDK.getInstance(), so that
 * singleton and its Context must be ready before the first call. Each method returns only after
 * LeLanHttpUtils hands back the reply string, so a caller waits for the whole exchange. Callers
 * that cannot wait should run these methods elsewhere.
 */
public class WebServerApi {
    /**
     * Passed as the key argument of NativeUtils.getSign by obtainRedDot, uploadStep and
     * scanVerify. getSign and buildPayUrl pass commonParam.getApp_secret() in that position
     * instead, so changing this constant changes the signature of those three requests only.
     */
    public static final String EMPTY = "";
    /**
     * Read once, when the class is first loaded, so LeLanSDK must already hold its CommonParameter
     * by then. If the SDK later returns a different CommonParameter object, this field keeps the
     * old reference. Project id, app id, SDK version and app secret for every hand-signed request
     * in this class come from here.
     */
    public static CommonParameter commonParam = LeLanSDK.getInstance().getCommonParameter();

    /**
     * This is the only GET request in the class. The caller's map goes through
     * ParamBuilder.signParams and is sent to the announcement endpoint. The code written to the
     * log at the end is read from whichever bean was chosen, local or parsed.
     */
    public static Announcement obtainAnnouncement(Map<String, String> parmsMap) throws UnsupportedEncodingException {
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_OBTAIN_ANNCOUNTEMENT" + "  " + UrlConstants.ACTION_OBTAIN_ANNOUNCEMENT);

        Announcement announcement;
        String result = LeLanHttpUtils.LeLanHttpGet(UrlConstants.ACTION_OBTAIN_ANNOUNCEMENT, ParamBuilder.getInstance().signParams(parmsMap));
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_INIT" + " " + "result=" + result);
        // TextUtils.isEmpty is true for both null and zero length, so any missing reply lands
        // here. The method then builds its own bean with code 10001 and the string resource found
        // by name through ResourceUtil.getStringId, and the parser is never handed an empty reply.
        if (TextUtils.isEmpty(result)) {
            announcement = new Announcement();
            announcement.setCode(10001);
            announcement.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
        } else {
            // parseResponse is keyed by the endpoint constant and returns a general type. The cast
            // relies on the factory returning an Announcement for this key; any other bean type
            // would throw ClassCastException here.
            announcement = (Announcement) ApiResponseFactory.parseResponse(UrlConstants.ACTION_OBTAIN_ANNOUNCEMENT, result);
        }
        LeLanLog.d("obtainAnnouncementInfo " + " result = " + announcement.getCode());
        return announcement;
    }

    /**
     * 检查红点是否可见
     */
    public static String obtainRedDot(Map<String, String> parmsMap) throws UnsupportedEncodingException {
        // The raw reply text is returned, not a bean, so a null or empty reply reaches the caller
        // unchanged. The caller's entries are copied first and the common fields are put after
        // them, so project_id, app_id, is_visitor and dev_str replace any caller value under the
        // same key. For example, a caller app_id of "9" is sent as commonParam.getAppId(). Because
        // of the copy, the caller's own map does not gain these keys.
        Map<String, String> params = new HashMap<>();
        params.putAll(parmsMap);
        params.put("project_id", commonParam.getProjectId());
        params.put("app_id", commonParam.getAppId());
        params.put("is_visitor", "1");
        params.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
        params.put("", commonParam.getSdkVer());
        // System.currentTimeMillis() / 1000 runs before the string concatenation, so the value is
        // whole seconds as a decimal string. For example, 12345678 ms becomes "12345", because the
        // long division drops the milliseconds.
        params.put("", System.currentTimeMillis() / 1000 + "");
        LeLanLog.d("LeLanProxy " + "commonParmeter=" + commonParam.toString());
        // The signature covers URLSortAndEncode.encrypt of every entry present at this point and
        // is then stored under "sign". "sign" must be added after this call so it is not part of
        // its own input. Any entry put after this line would be sent without being covered.
        String sign = NativeUtils.getSign(LeLanSDK.getInstance().getContext(), URLSortAndEncode.encrypt(params), EMPTY);
        params.put("sign", sign);
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_OBTAIN_RED_DOT" + "  " + UrlConstants.ACTION_OBTAIN_RED_DOT);
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_OBTAIN_RED_DOT, params);
        LeLanLog.d("obtainRedDotInfo " + " result = " + result);
        return result;
    }

    /**
     * One-key phone binding posts the buildAesParams map for this endpoint. Both the empty-reply
     * case and the parse give a Bindphone, the same type phoneBinding returns, so callers can
     * treat both binding routes alike.
     */
    public static Bindphone oneKeyToBinding(Map<String, String> parmsMap) throws UnsupportedEncodingException {
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_ONE_KEY_TO_BINDING" + UrlConstants.ACTION_ONE_KEY_TO_BINDING);

        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_ONE_KEY_TO_BINDING, ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_ONE_KEY_TO_BINDING, parmsMap));
        Bindphone bindphone;
        if (TextUtils.isEmpty(result) || result.equals("")) {
            bindphone = new Bindphone();
            bindphone.setCode(10001);
            bindphone.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
        } else {
            bindphone = (Bindphone) ApiResponseFactory.parseResponse(UrlConstants.ACTION_ONE_KEY_TO_BINDING, result);
        }
        return bindphone;
    }

    public static PayOrderBean paySubmit(Map<String, String> parmsMap) {
        // The built map is copied into a new HashMap so payment_type and ad_extension can be added
        // without touching what buildAesParams returned. Because both entries are added after
        // buildAesParams ran, nothing that call derives from the map can cover them.
        Map<String, String> params = new HashMap<>();
        params.putAll(ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_PAY_SUBMIT, parmsMap));
        // payment_type is always the fixed value "momoyu". Since put replaces, it overrides any
        // payment_type that came out of buildAesParams.
        params.put("payment_type", "momoyu");
        // Calling equals on the literal avoids a NullPointerException when getLelanPaySdk()
        // returns null. A null name counts as "not taldalia", so ad_extension is then sent. Only
        // the exact name "taldalia" leaves it out.
        if (!"taldalia".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanPaySdk())) {
            // getBytes() uses the platform default charset. Base64.DEFAULT wraps the output into
            // lines and ends it with a newline, so the ad_extension value posted to the server
            // contains those line breaks.
            params.put("ad_extension", Base64.encodeToString(Util.getADExtensionFromJSON(LeLanSDK.getInstance().getContext()).getBytes(), Base64.DEFAULT));
        }
        // The combined map goes out as is. The reply is parsed into PayOrderBean only when
        // non-empty; otherwise the usual code-10001 bean is returned.
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_PAY_SUBMIT, params);
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_PAY_SUBMIT" + " " + "result=" + result);
        PayOrderBean payOrderBean;
        if (TextUtils.isEmpty(result)) {
            payOrderBean = new PayOrderBean();
            payOrderBean.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            payOrderBean.setCode(10001);
        } else {
            payOrderBean = (PayOrderBean) ApiResponseFactory.parseResponse(UrlConstants.ACTION_PAY_SUBMIT, result);
        }
        return payOrderBean;
    }

    /**
     * Builds the same common fields as obtainRedDot plus oaid, but puts the caller's map last, so
     * caller values win here. For example, a caller dev_str replaces the device one. Nothing is
     * sent and no "sign" entry is stored: the signed entries live only in this local map, and the
     * caller receives just the signature string, made with commonParam.getApp_secret() as key.
     */
    public static String getSign(Map<String, String> parmsMap) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        params.put("project_id", commonParam.getProjectId());
        params.put("app_id", commonParam.getAppId());
        params.put("is_visitor", "1");
        params.put("oaid", Util.getOaid());
        params.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
        params.put("", commonParam.getSdkVer());
        params.put("", System.currentTimeMillis() / 1000 + "");
        params.putAll(parmsMap);
        return NativeUtils.getSign(LeLanSDK.getInstance().getContext(), URLSortAndEncode.encrypt(params), commonParam.getApp_secret());
    }


    /**
     * The reply string is returned unparsed, so null or empty replies pass straight to the caller.
     * accountLogout with selector 2 posts to this same endpoint but parses the reply into
     * LoginData.
     */
    public static String phoneRegister(Map<String, String> parmsMap) throws UnsupportedEncodingException {
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_PHONE_REGISTER" + UrlConstants.ACTION_PHONE_REGISTER);
        return LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_PHONE_REGISTER, ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_PHONE_REGISTER, parmsMap));
    }

    /**
     * Same flow as oneKeyToBinding, but against the phone-binding endpoint. The reply is parsed
     * with that endpoint's own key into Bindphone.
     */
    public static Bindphone phoneBinding(Map<String, String> parmsMap) throws UnsupportedEncodingException {
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_PHONE_BINDING" + UrlConstants.ACTION_PHONE_BINDING);

        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_PHONE_BINDING, ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_PHONE_BINDING, parmsMap));
        Bindphone bindphone;
        if (TextUtils.isEmpty(result) || result.equals("")) {
            bindphone = new Bindphone();
            bindphone.setCode(10001);
            bindphone.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
        } else {
            bindphone = (Bindphone) ApiResponseFactory.parseResponse(UrlConstants.ACTION_PHONE_BINDING, result);
        }
        return bindphone;
    }

    /**
     * QQ login posts the buildAesParams map and parses into LoginData. tapLogin, wechatLogin,
     * tokenLogin and accountLogout share that type, so one handler can deal with every login
     * route.
     */
    public static LoginData qqLogin(Map<String, String> parmsMap) {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_QQ_LOGIN,
                ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_QQ_LOGIN, parmsMap));
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_QQ_LOGIN" + " " + "result=" + result);
        LoginData loginData;
        if (TextUtils.isEmpty(result)) {
            loginData = new LoginData();
            loginData.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            loginData.setCode(10001);
        } else {
            loginData = (LoginData) ApiResponseFactory.parseResponse(UrlConstants.ACTION_QQ_LOGIN, result);
        }
        return loginData;
    }

    /**
     * Order query posts the buildAesParams map for this endpoint. The reply is parsed with the
     * same key into Allbackinfo, or replaced by the code-10001 bean when empty.
     */
    public static Allbackinfo queryPayOrder(Map<String, String> parmsMap) {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_QUERY_PAY_ORDER,
                ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_QUERY_PAY_ORDER, parmsMap));
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_QUERY_PAY_ORDER" + " " + "result=" + result);
        Allbackinfo allbackinfo;
        if (TextUtils.isEmpty(result)) {
            allbackinfo = new Allbackinfo();
            allbackinfo.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            allbackinfo.setCode(10001);
        } else {
            allbackinfo = (Allbackinfo) ApiResponseFactory.parseResponse(UrlConstants.ACTION_QUERY_PAY_ORDER, result);
        }
        return allbackinfo;
    }

    /**
     * The parameter is named bodyMap but is handled like every other buildAesParams caller. The
     * reply is logged before the empty check, so a null reply is logged as "null".
     */
    public static SphereMsgStatusBean readSphereMsgStatus(Map<String, String> bodyMap) throws UnsupportedEncodingException {
        LeLanLog.d("LeLanProxy " + "WebServerApi.readSphereMsgStatus" + "  " + UrlConstants.ACTION_READ_SPHERE_MSG_STATUS);
        SphereMsgStatusBean sphereMsgStatusBean;
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_READ_SPHERE_MSG_STATUS, ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_READ_SPHERE_MSG_STATUS, bodyMap));
        LeLanLog.d("readSphereMsgStatus " + " result " + "  >>>>>  " + result);
        if (TextUtils.isEmpty(result)) {
            sphereMsgStatusBean = new SphereMsgStatusBean();
            sphereMsgStatusBean.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            sphereMsgStatusBean.setCode(10001);
        } else {
            sphereMsgStatusBean = (SphereMsgStatusBean) ApiResponseFactory.parseResponse(UrlConstants.ACTION_READ_SPHERE_MSG_STATUS, result);
        }

        return sphereMsgStatusBean;
    }

    /**
     * The request goes to ACTION_REAL_NAME, but the reply is parsed with the ACTION_AUTHENTICATION
     * key. The bean type therefore comes from how the factory maps that second key, and any change
     * to either constant has to keep the parse producing an AuthenticationInfo.
     */
    public static AuthenticationInfo realNameAuth(Map<String, String> parmsMap) throws UnsupportedEncodingException {
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_REAL_NAME" + UrlConstants.ACTION_REAL_NAME);
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_REAL_NAME, ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_REAL_NAME, parmsMap));
        AuthenticationInfo authenticationInfo;
        if (TextUtils.isEmpty(result)) {
            authenticationInfo = new AuthenticationInfo();
            authenticationInfo.setCode(10001);
            authenticationInfo.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
        } else {
            authenticationInfo = (AuthenticationInfo) ApiResponseFactory.parseResponse(UrlConstants.ACTION_AUTHENTICATION, result);
        }
        return authenticationInfo;
    }

    /**
     * Token refresh posts the buildAesParams map and parses into RefreshToken. Whatever new token
     * the server sends is only in the returned bean; nothing here stores it.
     */
    public static RefreshToken refreshToken(Map<String, String> parmsMap) throws UnsupportedEncodingException {
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_REFRESH_TOKEN" + UrlConstants.ACTION_REFRESH_TOKEN);
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_REFRESH_TOKEN, ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_REFRESH_TOKEN, parmsMap));
        RefreshToken refreshToken;
        if (TextUtils.isEmpty(result) || result.equals("")) {
            refreshToken = new RefreshToken();
            refreshToken.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            refreshToken.setCode(10001);
        } else {
            refreshToken = (RefreshToken) ApiResponseFactory.parseResponse(UrlConstants.ACTION_REFRESH_TOKEN, result);
        }
        return refreshToken;
    }

    /**
     * Hand-signed like obtainRedDot: caller entries are copied first, then project, app, device
     * string, SDK version, system version, phone model, language and timestamp are put on top, so
     * these always replace caller values. ph_model joins brand and model with one space; brand "A"
     * and model "B" give "A B".
     */
    public static Allbackinfo uploadStep(Map<String, String> parmsMap) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        params.putAll(parmsMap);
        params.put("project_id", commonParam.getProjectId());
        params.put("app_id", commonParam.getAppId());
        params.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
        params.put("", commonParam.getSdkVer());
        params.put("", SystemUtil.getSystemVersion());
        params.put("ph_model", SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel());
        params.put("ph_language", SystemUtil.getSystemLanguage());
        params.put("", System.currentTimeMillis() / 1000 + "");
        // The sign is computed over every entry above, with EMPTY as key, and only then stored
        // under "sign". Adding a field after this line would leave it outside the signed string.
        String sign = NativeUtils.getSign(LeLanSDK.getInstance().getContext(), URLSortAndEncode.encrypt(params), EMPTY);
        params.put("sign", sign);
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_UPLOAD_STEP, params);
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_UPLOAD_STEP" + " " + "result=" + result);
        Allbackinfo allbackinfo;
        // A null or empty reply yields the code-10001 Allbackinfo. Otherwise the reply is parsed
        // with the upload-step key.
        if (TextUtils.isEmpty(result)) {
            allbackinfo = new Allbackinfo();
            allbackinfo.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            allbackinfo.setCode(10001);
        } else {
            allbackinfo = (Allbackinfo) ApiResponseFactory.parseResponse(UrlConstants.ACTION_UPLOAD_STEP, result);
        }
        return allbackinfo;
    }

    /**
     * Minimal signing: no common fields are added, only the caller's entries and the timestamp,
     * signed with EMPTY as key. The caller's map is copied, so it is left without the timestamp
     * and sign.
     */
    public static Allbackinfo scanVerify(Map<String, String> parmsMap) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        params.putAll(parmsMap);
        params.put("", System.currentTimeMillis() / 1000 + "");
        LeLanLog.d("LeLanProxy " + "scanVerify commonParmeter=" + commonParam.toString());
        // This log call computes URLSortAndEncode.encrypt on its own. It matches the signed string
        // only because the map does not change between this line and the next.
        LeLanLog.d("LeLanProxy " + "scanVerify URLSortAndEncode.encrypt " + URLSortAndEncode.encrypt(params) + "");
        String sign = NativeUtils.getSign(LeLanSDK.getInstance().getContext(), URLSortAndEncode.encrypt(params), EMPTY);
        LeLanLog.d("LeLanProxy " + "scanVerify sign " + sign);
        // "sign" is stored after signing, as in the other hand-signed methods, so it is not part
        // of its own input.
        params.put("sign", sign);
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_SACN_VERIFY" + "  " + UrlConstants.ACTION_SCAN_VERIFY);
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_SCAN_VERIFY, params);
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_SACN_VERIFY" + " " + "result=" + result);
        Allbackinfo allbackinfo;
        if (TextUtils.isEmpty(result)) {
            allbackinfo = new Allbackinfo();
            allbackinfo.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            allbackinfo.setCode(10001);
        } else {
            allbackinfo = (Allbackinfo) ApiResponseFactory.parseResponse(UrlConstants.ACTION_SCAN_VERIFY, result);
        }
        return allbackinfo;
    }


    /**
     * The caller's map is posted exactly as given; there is no signing and no common fields here,
     * so any signature must already be in the map. The reply is parsed with the scan-verify-login
     * key into Allbackinfo.
     */
    public static Allbackinfo scanVerifyLogin(Map<String, String> parmsMap) throws UnsupportedEncodingException {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_SCAN_VERIFY_LOGIN, parmsMap);
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_SACN_VERIFY_LOGIN" + " " + "result=" + result);
        Allbackinfo allbackinfo;
        if (TextUtils.isEmpty(result)) {
            allbackinfo = new Allbackinfo();
            allbackinfo.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            allbackinfo.setCode(10001);
        } else {
            allbackinfo = (Allbackinfo) ApiResponseFactory.parseResponse(UrlConstants.ACTION_SCAN_VERIFY_LOGIN, result);
        }
        return allbackinfo;
    }

    /**
     * Posts the buildAesParams map to the online-time setting endpoint. getOnlineTime reads the
     * matching value back as an SDKTimeBean.
     */
    public static Allbackinfo settingOnlineTime(Map<String, String> parmsMap) throws UnsupportedEncodingException {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_SETTING_ONLINE_TIME, ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_SETTING_ONLINE_TIME, parmsMap));
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_SETTING_ONLINE_TIME" + " " + "result=" + result);
        Allbackinfo allbackinfo;
        if (TextUtils.isEmpty(result)) {
            allbackinfo = new Allbackinfo();
            allbackinfo.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            allbackinfo.setCode(10001);
        } else {
            allbackinfo = (Allbackinfo) ApiResponseFactory.parseResponse(UrlConstants.ACTION_SETTING_ONLINE_TIME, result);
        }
        return allbackinfo;
    }

    /**
     * The caller's map is posted untouched, so the caller is responsible for every field and any
     * signature. Only the parse into StartZoneBean and the empty-reply fallback happen here.
     */
    public static StartZoneBean startZoneUrl(Map<String, String> parmsMap) {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_START_ZONE_URL, parmsMap);
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_START_ZONE_URL" + " " + "result=" + result);
        StartZoneBean startZoneBean;
        if (TextUtils.isEmpty(result)) {
            startZoneBean = new StartZoneBean();
            startZoneBean.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            startZoneBean.setCode(10001);
        } else {
            startZoneBean = (StartZoneBean) ApiResponseFactory.parseResponse(UrlConstants.ACTION_START_ZONE_URL, result);
        }
        return startZoneBean;
    }

    /**
     * Tap login follows the same steps as qqLogin and wechatLogin: buildAesParams for its
     * endpoint, post, then parse into LoginData or use the code-10001 bean.
     */
    public static LoginData tapLogin(Map<String, String> parmsMap) {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_TAP_LOGIN, ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_TAP_LOGIN, parmsMap));
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_TAP_LOGIN" + " " + "result=" + result);
        LoginData loginData;
        if (TextUtils.isEmpty(result)) {
            loginData = new LoginData();
            loginData.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            loginData.setCode(10001);
        } else {
            loginData = (LoginData) ApiResponseFactory.parseResponse(UrlConstants.ACTION_TAP_LOGIN, result);
        }
        return loginData;
    }

    /**
     * Same endpoint, parameter route and parser key as accountLogout with selector 3, so the two
     * give the same LoginData for the same input. Unlike that branch, this one logs the endpoint
     * first.
     */
    public static LoginData tokenLogin(Map<String, String> parmsMap) throws UnsupportedEncodingException {
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_TOKEN_LOGIN" + UrlConstants.ACTION_TOKEN_LOGIN);
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_TOKEN_LOGIN, ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_TOKEN_LOGIN, parmsMap));
        new StringBuilder().append("tokenlogin:  result >>>>>>>>  ").append(result);
        LoginData loginData;
        if (TextUtils.isEmpty(result) || result.equals("")) {
            loginData = new LoginData();
            loginData.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            loginData.setCode(10001);
        } else {
            loginData = (LoginData) ApiResponseFactory.parseResponse(UrlConstants.ACTION_TOKEN_LOGIN, result);
        }
        return loginData;
    }

    public static Allbackinfo verifyToken(Map<String, String> parmsMap) throws UnsupportedEncodingException {
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_VERIFY_TOKEN" + UrlConstants.ACTION_VERIFY_TOKEN);
        // The reply is parsed with ACTION_COMMON_RESULT, not with the verify-token key. The same
        // holds for getFacilityInfo, getVerifyCode and specialGetVerifyCode, so all four depend on
        // that shared Allbackinfo mapping.
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_VERIFY_TOKEN, ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_VERIFY_TOKEN, parmsMap));
        Allbackinfo allbackinfo;
        if (TextUtils.isEmpty(result)) {
            allbackinfo = new Allbackinfo();
            allbackinfo.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            allbackinfo.setCode(10001);
        } else {
            allbackinfo = (Allbackinfo) ApiResponseFactory.parseResponse(UrlConstants.ACTION_COMMON_RESULT, result);
        }
        return allbackinfo;
    }

    /**
     * Unlike the other hand-signed methods, this one writes straight into the caller's map. After
     * the call, that map holds sdk_version, the fixed app_id and channel_id literals, device_id,
     * model_type, os_type "1", the timestamp and sign. The fixed app_id and channel_id override
     * any caller value and do not come from commonParam. The map must be mutable: an unmodifiable
     * map throws UnsupportedOperationException on the first put.
     */
    public static UpdateBean versionUpdate(Map<String, String> parmsMap) {
        LeLanSDK.getInstance().getCommonParameter();
        parmsMap.put("sdk_version", LeLanConfig.lelan_version);
        parmsMap.put("app_id", "374");
        parmsMap.put("channel_id", "11089");
        parmsMap.put("device_id", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
        parmsMap.put("model_type", SystemUtil.getSystemModel());
        parmsMap.put("", "");
        parmsMap.put("os_type", "1");
        parmsMap.put("", System.currentTimeMillis() / 1000 + "");
        // Sorted params followed by the native key, hashed with SHA-1
        String sb = URLSortAndEncode.encrypt(parmsMap) +
                NativeUtils.hfuSILfz(LeLanSDK.getInstance().getContext());
        if (sb.contains(""))
            sb = sb.replace("", "*");

        // The signature here comes from NativeUtils.sha1Encrypt over the combined string, not from
        // getSign. It is put after signing, so "sign" is outside its own input.
        String sign = NativeUtils.sha1Encrypt(LeLanSDK.getInstance().getContext(), sb);
        parmsMap.put("sign", sign);
        // The same mutated caller map, now holding the sign, is posted. The reply is parsed into
        // UpdateBean.
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_VERSION_UPDATE, parmsMap);
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_VERSION_UPDATE" + " " + "result=" + result);
        UpdateBean updateBean;
        if (TextUtils.isEmpty(result)) {
            updateBean = new UpdateBean();
            updateBean.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            updateBean.setCode(10001);
        } else {
            updateBean = (UpdateBean) ApiResponseFactory.parseResponse(UrlConstants.ACTION_VERSION_UPDATE, result);
        }
        return updateBean;
    }

    /**
     * Payment settings post the buildAesParams map. The reply is parsed into WebPayInit, or
     * replaced by the code-10001 bean when null or empty.
     */
    public static WebPayInit paySetting(Map<String, String> parmsMap) throws UnsupportedEncodingException {
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_PAY_SETTING" + UrlConstants.ACTION_PAY_SETTING);
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_PAY_SETTING, ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_PAY_SETTING, parmsMap));
        WebPayInit webPayInit;
        if (TextUtils.isEmpty(result) || result.equals("")) {
            webPayInit = new WebPayInit();
            webPayInit.setCode(10001);
            webPayInit.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
        } else {
            webPayInit = (WebPayInit) ApiResponseFactory.parseResponse(UrlConstants.ACTION_PAY_SETTING, result);
        }
        return webPayInit;
    }

    /**
     * WeChat login uses the same steps as qqLogin, with its own endpoint as both the
     * buildAesParams key and the parser key.
     */
    public static LoginData wechatLogin(Map<String, String> parmsMap) {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_WECHAT_LOGIN,
                ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_WECHAT_LOGIN, parmsMap));
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_WECHAT_LOGIN" + " " + "result=" + result);
        LoginData loginData;
        if (TextUtils.isEmpty(result)) {
            loginData = new LoginData();
            loginData.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            loginData.setCode(10001);
        } else {
            loginData = (LoginData) ApiResponseFactory.parseResponse(UrlConstants.ACTION_WECHAT_LOGIN, result);
        }
        return loginData;
    }

    /**
     * Posts the buildAesParams map to the binding endpoint and parses into ZfbBindingBean.
     * zfbAuthInfo is the related call that returns a ZfbAuthInfoBean.
     */
    public static ZfbBindingBean zfbBinding(Map<String, String> parmsMap) {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_ZFB_BINDING,
                ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_ZFB_BINDING, parmsMap));
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_ZFB_BINDING" + " " + "result=" + result);
        ZfbBindingBean zfbBindingBean;
        if (TextUtils.isEmpty(result)) {
            zfbBindingBean = new ZfbBindingBean();
            zfbBindingBean.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            zfbBindingBean.setCode(10001);
        } else {
            zfbBindingBean = (ZfbBindingBean) ApiResponseFactory.parseResponse(UrlConstants.ACTION_ZFB_BINDING, result);
        }
        return zfbBindingBean;
    }

    /**
     * SDK initialization sends only channel_id, and buildRsaParams shapes it; no other method here
     * uses that route. The method always ends by asking LeLanSDK for the server device id, whether
     * init succeeded or failed.
     */
    public static LeLanInitInfo initSdk() throws UnsupportedEncodingException {
        new LeLanInitInfoBuilder()
                .createLeLanInitInfo();
        Map<String, String> initMap = new HashMap<String, String>();
        // A LeLanConfig.channel_id of 0 falls back to the id from Util.getChannelIdFromJSON; any
        // other value is used as is. For example, 0 with a JSON id of 7 sends "7", while a
        // configured 12 sends "12" without reading the JSON.
        initMap.put("channel_id", (LeLanConfig.channel_id == 0 ? Util.getChannelIdFromJSON(LeLanSDK.getInstance().getContext()) : LeLanConfig.channel_id) + "");
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_INIT, ParamBuilder.getInstance().buildRsaParams(UrlConstants.ACTION_INIT, initMap));
        LeLanInitInfo lelanInitInfo;
        if (TextUtils.isEmpty(result) || result.equals("")) {
            // This failure bean is built through LeLanInitInfoBuilder and also carries result
            // false, where the other fallbacks here set only code and message.
            lelanInitInfo = new LeLanInitInfoBuilder()
                    .setCode(10001)
                    .setResult(false)
                    .setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")))
                    .createLeLanInitInfo();
        } else {
            lelanInitInfo = (LeLanInitInfo) ApiResponseFactory.parseResponse(UrlConstants.ACTION_INIT, result);
            // randStr is a static field of LeLanHttpUtils, so the value outlives this call and is
            // seen by any later code reading it. It is replaced only when a bean came back, so an
            // empty reply keeps the previous value. A bean whose getLelanRandStr() returns null
            // sets the field to null.
            if (lelanInitInfo != null) {
                LeLanHttpUtils.randStr = lelanInitInfo.getLelanRandStr();
            }
            LeLanLog.d("Update randStr: " + LeLanHttpUtils.randStr);
        }
        // Runs after both branches, so the device-id request is triggered even when init failed or
        // the reply was empty.
        LeLanSDK.getInstance().getServerDeviceId(LeLanSDK.getInstance().getContext());
        return lelanInitInfo;
    }

    /**
     * Password reset posts the buildAesParams map and parses into ResetPwdInfo.
     * getVerifyCodeResetPassword returns the same type from its own endpoint.
     */
    public static ResetPwdInfo resetPassword(Map<String, String> parmsMap) throws UnsupportedEncodingException {
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_PASSWORD_RESET" + UrlConstants.ACTION_PASSWORD_RESET);
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_PASSWORD_RESET, ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_PASSWORD_RESET, parmsMap));
        new StringBuilder().append("findpassword:result  >>>>>> ").append(result);
        ResetPwdInfo resetPwdInfo;
        if (TextUtils.isEmpty(result) || result.equals("")) {
            resetPwdInfo = new ResetPwdInfo();
            resetPwdInfo.setCode(10001);
            resetPwdInfo.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
        } else {
            resetPwdInfo = (ResetPwdInfo) ApiResponseFactory.parseResponse(UrlConstants.ACTION_PASSWORD_RESET, result);
        }
        return resetPwdInfo;
    }

    /**
     * Login-time activation-code check posts the buildAesParams map. The reply is parsed into
     * ActiveCodeLoginStatusBean, a different type from the one checkActiveCode returns.
     */
    public static ActiveCodeLoginStatusBean checkActiveCodeLogin(Map<String, String> parmsMap){
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_CHECK_ACTIVECODE_LOGIN,
                ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_CHECK_ACTIVECODE_LOGIN, parmsMap));
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_CHECK_ACTIVECODE" + " " + "result=" + result);
        ActiveCodeLoginStatusBean ActiveCodeStatusBean;
        if (TextUtils.isEmpty(result)) {
            ActiveCodeStatusBean = new ActiveCodeLoginStatusBean();
            ActiveCodeStatusBean.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            ActiveCodeStatusBean.setCode(10001);
        } else {
            ActiveCodeStatusBean = (ActiveCodeLoginStatusBean) ApiResponseFactory.parseResponse(UrlConstants.ACTION_CHECK_ACTIVECODE_LOGIN, result);
        }
        return ActiveCodeStatusBean;
    }
    
    /**
     * Activation-code check posts to its own endpoint and parses into ActiveCodeStatusBean. The
     * empty-reply fallback is built with code 10001 as elsewhere.
     */
    public static ActiveCodeStatusBean checkActiveCode(Map<String, String> parmsMap){
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_CHECK_ACTIVECODE,
                ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_CHECK_ACTIVECODE, parmsMap));
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_CHECK_ACTIVECODE" + " " + "result=" + result);
        ActiveCodeStatusBean ActiveCodeStatusBean;
        if (TextUtils.isEmpty(result)) {
            ActiveCodeStatusBean = new ActiveCodeStatusBean();
            ActiveCodeStatusBean.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            ActiveCodeStatusBean.setCode(10001);
        } else {
            ActiveCodeStatusBean = (ActiveCodeStatusBean) ApiResponseFactory.parseResponse(UrlConstants.ACTION_CHECK_ACTIVECODE, result);
        }
        return ActiveCodeStatusBean;
    }

    /**
     * Posts the buildAesParams map for this endpoint and parses the reply with the same key into
     * Allbackinfo.
     */
    public static Allbackinfo noGrowPayCheck(Map<String, String> parmsMap) throws UnsupportedEncodingException {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_NO_GROW_PAY_CHECK,
                ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_NO_GROW_PAY_CHECK, parmsMap));
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_NO_GROW_PAY_CHECK" + " " + "result=" + result);
        Allbackinfo allbackinfo;
        if (TextUtils.isEmpty(result)) {
            allbackinfo = new Allbackinfo();
            allbackinfo.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            allbackinfo.setCode(10001);
        } else {
            allbackinfo = (Allbackinfo) ApiResponseFactory.parseResponse(UrlConstants.ACTION_NO_GROW_PAY_CHECK, result);
        }
        return allbackinfo;
    }

    /**
     * Posts the buildAesParams map for the activity-status endpoint. The reply is parsed into
     * RedActStatusBean, or the code-10001 bean is used when the reply is empty.
     */
    public static RedActStatusBean checkRedAct(Map<String, String> parmsMap) {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_CHECK_ACTSTATUS,
                ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_CHECK_ACTSTATUS, parmsMap));
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_CHECK_ACTSTATUS" + " " + "result=" + result);
        RedActStatusBean redActStatusBean;
        if (TextUtils.isEmpty(result)) {
            redActStatusBean = new RedActStatusBean();
            redActStatusBean.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            redActStatusBean.setCode(10001);
        } else {
            redActStatusBean = (RedActStatusBean) ApiResponseFactory.parseResponse(UrlConstants.ACTION_CHECK_ACTSTATUS, result);
        }
        return redActStatusBean;
    }

    /**
     * The caller's map is posted untouched, with no signing here. The log tag names the setting
     * endpoint, but the request and the parse both use ACTION_CHECK_STATUS_URL.
     */
    public static CheckStatusBean checkRhStatus(Map<String, String> parmsMap) {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_CHECK_STATUS_URL, parmsMap);
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_RH_SETTING_URL" + " " + "result=" + result);
        new StringBuilder().append("LeLanProxy WebServerApi.ACTION_RH_SETTING_URL result=").append(result);
        CheckStatusBean checkStatusBean;
        if (TextUtils.isEmpty(result)) {
            checkStatusBean = new CheckStatusBean();
            checkStatusBean.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            checkStatusBean.setCode(10001);
        } else {
            checkStatusBean = (CheckStatusBean) ApiResponseFactory.parseResponse(UrlConstants.ACTION_CHECK_STATUS_URL, result);
        }
        return checkStatusBean;
    }

    /**
     * Asks for a verification code for the password-reset flow. The reply is parsed with this
     * endpoint's key into ResetPwdInfo, so callers of resetPassword and of this method read the
     * same fields.
     */
    public static ResetPwdInfo getVerifyCodeResetPassword(Map<String, String> parmsMap) throws UnsupportedEncodingException {
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_GET_VERIFY_CODE_RESET_PASSWORD" + UrlConstants.ACTION_GET_VERIFY_CODE_RESET_PASSWORD);
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_GET_VERIFY_CODE_RESET_PASSWORD, ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_GET_VERIFY_CODE_RESET_PASSWORD, parmsMap));
        new StringBuilder().append("findpassword:result  >>>>>> ").append(result);
        ResetPwdInfo resetPwdInfo;
        if (TextUtils.isEmpty(result) || result.equals("")) {
            resetPwdInfo = new ResetPwdInfo();
            resetPwdInfo.setCode(10001);
            resetPwdInfo.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
        } else {
            resetPwdInfo = (ResetPwdInfo) ApiResponseFactory.parseResponse(UrlConstants.ACTION_GET_VERIFY_CODE_RESET_PASSWORD, result);
        }
        return resetPwdInfo;
    }

    /**
     * Posts the buildAesParams map and parses into Antiaddiction. The fallback on a null or empty
     * reply is the usual code-10001 bean.
     */
    public static Antiaddiction getAge(Map<String, String> parmsMap) throws UnsupportedEncodingException {
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_GET_AGE" + UrlConstants.ACTION_GET_AGE);
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_GET_AGE, ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_GET_AGE, parmsMap));
        Antiaddiction antiaddiction;
        if (TextUtils.isEmpty(result) || result.equals("")) {
            antiaddiction = new Antiaddiction();
            antiaddiction.setCode(10001);
            antiaddiction.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
        } else {
            antiaddiction = (Antiaddiction) ApiResponseFactory.parseResponse(UrlConstants.ACTION_GET_AGE, result);
        }
        return antiaddiction;
    }

    public static DeviceIdBean getDeviceId(Map<String, String> parmsMap) {
        // The buildAesParams result is copied into a new HashMap but nothing is added to it, so
        // the posted entries equal what buildAesParams produced.
        Map<String, String> params = new HashMap<>();
        params.putAll(ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_GET_DEVICEID, parmsMap));
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_GET_DEVICEID, params);
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_GET_DEVICEID" + " " + "result=" + result);
        DeviceIdBean deviceIdBean;
        if (TextUtils.isEmpty(result)) {
            deviceIdBean = new DeviceIdBean();
            deviceIdBean.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            deviceIdBean.setCode(10001);
        } else {
            deviceIdBean = (DeviceIdBean) ApiResponseFactory.parseResponse(UrlConstants.ACTION_GET_DEVICEID, result);
        }
        return deviceIdBean;
    }

    /**
     * Requests a number-verification code through the buildAesParams route. The reply is parsed
     * into NumberVerifyInfo.
     */
    public static NumberVerifyInfo getNumberVerifyCode(Map<String, String> parmsMap) {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_GET_NUMBER_VERIFY_CODE, ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_GET_NUMBER_VERIFY_CODE, parmsMap));
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_GET_NUMBER_VERIFY_CODE" + " " + "result=" + result);
        NumberVerifyInfo numberVerifyInfo;
        if (TextUtils.isEmpty(result)) {
            numberVerifyInfo = new NumberVerifyInfo();
            numberVerifyInfo.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            numberVerifyInfo.setCode(10001);
        } else {
            numberVerifyInfo = (NumberVerifyInfo) ApiResponseFactory.parseResponse(UrlConstants.ACTION_GET_NUMBER_VERIFY_CODE, result);
        }
        return numberVerifyInfo;
    }

    /**
     * The caller's map is posted as given; any signing has to be done before the call. The reply
     * is parsed into QrCodeInfo.
     */
    public static QrCodeInfo getQrCodeInfo(Map<String, String> parmsMap) throws UnsupportedEncodingException {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_GET_QR_CODE_INFO, parmsMap);
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_GET_QR_CODE_INFO" + " " + "result=" + result);
        QrCodeInfo qrCodeInfo;
        if (TextUtils.isEmpty(result)) {
            qrCodeInfo = new QrCodeInfo();
            qrCodeInfo.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            qrCodeInfo.setCode(10001);
        } else {
            qrCodeInfo = (QrCodeInfo) ApiResponseFactory.parseResponse(UrlConstants.ACTION_GET_QR_CODE_INFO, result);
        }
        return qrCodeInfo;
    }

    /**
     * Posts the caller's map untouched to the analysis-report endpoint and parses into
     * ReportAnalysisBean, or returns the code-10001 bean on an empty reply.
     */
    public static ReportAnalysisBean reportAnalysis(Map<String, String> parmsMap) {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_REPORT_ANALYSIS_URL, parmsMap);
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_REPORT_ANALYSIS_URL" + " " + "result=" + result);
        new StringBuilder().append("LeLanProxy WebServerApi.ACTION_REPORT_ANALYSIS_URL result=").append(result);
        ReportAnalysisBean reportAnalysisBean;
        if (TextUtils.isEmpty(result)) {
            reportAnalysisBean = new ReportAnalysisBean();
            reportAnalysisBean.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            reportAnalysisBean.setCode(10001);
        } else {
            reportAnalysisBean = (ReportAnalysisBean) ApiResponseFactory.parseResponse(UrlConstants.ACTION_REPORT_ANALYSIS_URL, result);
        }
        return reportAnalysisBean;
    }

    /**
     * Same raw-map route as reportAnalysis, but against the report-config endpoint, with the reply
     * parsed into ReportBean.
     */
    public static ReportBean reportConfig(Map<String, String> parmsMap) {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_REPORT_CONFIG_URL, parmsMap);
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_REPORT_CONFIG_URL" + " " + "result=" + result);
        new StringBuilder().append("LeLanProxy WebServerApi.ACTION_REPORT_CONFIG_URL result=").append(result);
        ReportBean reportBean;
        if (TextUtils.isEmpty(result)) {
            reportBean = new ReportBean();
            reportBean.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            reportBean.setCode(10001);
        } else {
            reportBean = (ReportBean) ApiResponseFactory.parseResponse(UrlConstants.ACTION_REPORT_CONFIG_URL, result);
        }
        return reportBean;
    }

    /**
     * Posts the caller's map untouched. The reply is parsed into RhSettingConfigBean with the
     * setting-URL key.
     */
    public static RhSettingConfigBean rhSetting(Map<String, String> parmsMap) {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_RH_SETTING_URL, parmsMap);
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_RH_SETTING_URL" + " " + "result=" + result);
        RhSettingConfigBean rhSettingConfigBean;
        if (TextUtils.isEmpty(result)) {
            rhSettingConfigBean = new RhSettingConfigBean();
            rhSettingConfigBean.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            rhSettingConfigBean.setCode(10001);
        } else {
            rhSettingConfigBean = (RhSettingConfigBean) ApiResponseFactory.parseResponse(UrlConstants.ACTION_RH_SETTING_URL, result);

        }
        return rhSettingConfigBean;
    }

    /**
     * Role data is posted from the caller's map without any change. The reply is parsed into
     * UserBean, not LoginData.
     */
    public static UserBean roleInfo(Map<String, String> parmsMap) {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_ROLE_INFO_URL, parmsMap);
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_ROLE_INFO_URL" + " " + "result=" + result);
        new StringBuilder().append("LeLanProxy WebServerApi.ACTION_ROLE_INFO_URL result=").append(result);
        UserBean userBean;
        if (TextUtils.isEmpty(result)) {
            userBean = new UserBean();
            userBean.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            userBean.setCode(10001);
        } else {
            userBean = (UserBean) ApiResponseFactory.parseResponse(UrlConstants.ACTION_ROLE_INFO_URL, result);
        }
        return userBean;
    }

    /**
     * Fetches SDK configuration through the buildAesParams route and parses into SDKConfigInfo.
     */
    public static SDKConfigInfo getSdkConfig(Map<String, String> parmsMap) {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_GET_SDK_CONFIG, ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_GET_SDK_CONFIG, parmsMap));
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_GET_SDK_CONFIG" + " " + "result=" + result);
        SDKConfigInfo sdkConfigInfo;
        if (TextUtils.isEmpty(result)) {
            sdkConfigInfo = new SDKConfigInfo();
            sdkConfigInfo.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            sdkConfigInfo.setCode(10001);
        } else {
            sdkConfigInfo = (SDKConfigInfo) ApiResponseFactory.parseResponse(UrlConstants.ACTION_GET_SDK_CONFIG, result);
        }
        return sdkConfigInfo;
    }

    /**
     * Reads the online time through the buildAesParams route and parses into SDKTimeBean. This is
     * the reading side of settingOnlineTime.
     */
    public static SDKTimeBean getOnlineTime(Map<String, String> parmsMap) throws UnsupportedEncodingException {
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_GET_ONLINE_TIME" + "  " + UrlConstants.ACTION_GET_ONLINE_TIME);
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_GET_ONLINE_TIME, ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_GET_ONLINE_TIME, parmsMap));
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_GET_ONLINE_TIME" + " " + "result=" + result);
        SDKTimeBean sdkTimeBean;
        if (TextUtils.isEmpty(result)) {
            sdkTimeBean = new SDKTimeBean();
            sdkTimeBean.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            sdkTimeBean.setCode(10001);
        } else {
            sdkTimeBean = (SDKTimeBean) ApiResponseFactory.parseResponse(UrlConstants.ACTION_GET_ONLINE_TIME, result);
        }
        return sdkTimeBean;
    }

    /**
     * Like getVerifyCode, but against the special verify-code endpoint. The reply is still parsed
     * with the ACTION_COMMON_RESULT key into Allbackinfo.
     */
    public static Allbackinfo specialGetVerifyCode(Map<String, String> parmsMap) throws UnsupportedEncodingException {
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_SPECIAL_GET_VERIFY_CODE" + UrlConstants.ACTION_SPECIAL_GET_VERIFY_CODE);
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_SPECIAL_GET_VERIFY_CODE, ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_SPECIAL_GET_VERIFY_CODE, parmsMap));
        Allbackinfo allbackinfo1;
        if (TextUtils.isEmpty(result) || result.equals("")) {
            allbackinfo1 = new Allbackinfo();
            allbackinfo1.setCode(10001);
            allbackinfo1.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
        } else {
            allbackinfo1 = (Allbackinfo) ApiResponseFactory.parseResponse(UrlConstants.ACTION_COMMON_RESULT, result);
        }
        return allbackinfo1;
    }

    /**
     * The caller's map is posted untouched and the reply is parsed into TimeBean with the
     * time-list key.
     */
    public static TimeBean timeListInfo(Map<String, String> parmsMap) {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_TIME_LIST_INFO_URL, parmsMap);
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_TIME_LIST_INFO_URL" + " " + "result=" + result);
        new StringBuilder().append("LeLanProxy WebServerApi.ACTION_TIME_LIST_INFO_URL result=").append(result);
        TimeBean timeBean;
        if (TextUtils.isEmpty(result)) {
            timeBean = new TimeBean();
            timeBean.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            timeBean.setCode(10001);
        } else {
            timeBean = (TimeBean) ApiResponseFactory.parseResponse(UrlConstants.ACTION_TIME_LIST_INFO_URL, result);
        }
        return timeBean;
    }

    /**
     * Fetches the user agreement through the buildAesParams route and parses into
     * UserProtocolBean. The log tag differs from the endpoint name, but the request and the parse
     * both use ACTION_USER_PROTOCOL.
     */
    public static UserProtocolBean userProtocol(Map<String, String> parmsMap) {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_USER_PROTOCOL,
                ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_USER_PROTOCOL, parmsMap));
        LeLanLog.d("LeLanProxy " + "WebServerApi.c" + " " + "result=" + result);
        UserProtocolBean userProtocolBean;
        if (TextUtils.isEmpty(result)) {
            userProtocolBean = new UserProtocolBean();
            userProtocolBean.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            userProtocolBean.setCode(10001);
        } else {
            userProtocolBean = (UserProtocolBean) ApiResponseFactory.parseResponse(UrlConstants.ACTION_USER_PROTOCOL, result);
        }
        return userProtocolBean;
    }

    /**
     * Posts the buildAesParams map to the auth-info endpoint and parses into ZfbAuthInfoBean.
     */
    public static ZfbAuthInfoBean zfbAuthInfo(Map<String, String> parmsMap) {
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_ZFB_AUTHINFO,
                ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_ZFB_AUTHINFO, parmsMap));
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_ZFB_AUTHINFO" + " " + "result=" + result);
        ZfbAuthInfoBean zfbAuthInfoBean;
        if (TextUtils.isEmpty(result)) {
            zfbAuthInfoBean = new ZfbAuthInfoBean();
            zfbAuthInfoBean.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            zfbAuthInfoBean.setCode(10001);
        } else {
            zfbAuthInfoBean = (ZfbAuthInfoBean) ApiResponseFactory.parseResponse(UrlConstants.ACTION_ZFB_AUTHINFO, result);
        }
        return zfbAuthInfoBean;
    }

    public static Allbackinfo getFacilityInfo(Map<String, String> parmsMap) throws UnsupportedEncodingException {
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_VERIFY_TOKEN" + "  " + UrlConstants.ACTION_VERIFY_TOKEN);
        // The first log line names the verify-token endpoint, but the request goes to
        // ACTION_GET_FACILITY_INFO, and the reply is parsed with ACTION_COMMON_RESULT into
        // Allbackinfo.
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_GET_FACILITY_INFO, ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_GET_FACILITY_INFO, parmsMap));
        LeLanLog.d("getfacilityinfo  result   >>>>>  " + result);
        Allbackinfo allbackinfo;
        if (TextUtils.isEmpty(result)) {
            allbackinfo = new Allbackinfo();
            allbackinfo.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            allbackinfo.setCode(10001);
        } else {
            allbackinfo = (Allbackinfo) ApiResponseFactory.parseResponse(UrlConstants.ACTION_COMMON_RESULT, result);
        }
        return allbackinfo;
    }

    /**
     * Requests a verification code through the buildAesParams route. The reply is parsed with
     * ACTION_COMMON_RESULT, so only the common Allbackinfo fields are available to the caller.
     */
    public static Allbackinfo getVerifyCode(Map<String, String> parmsMap) throws UnsupportedEncodingException {
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_GET_VERIFY_CODE" + UrlConstants.ACTION_GET_VERIFY_CODE);
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_GET_VERIFY_CODE, ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_GET_VERIFY_CODE, parmsMap));
        Allbackinfo allbackinfo1;
        if (TextUtils.isEmpty(result) || result.equals("")) {
            allbackinfo1 = new Allbackinfo();
            allbackinfo1.setCode(10001);
            allbackinfo1.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
        } else {
            allbackinfo1 = (Allbackinfo) ApiResponseFactory.parseResponse(UrlConstants.ACTION_COMMON_RESULT, result);
        }
        return allbackinfo1;
    }

    /**
     * Builds a signed query string and sends nothing. Common fields go in first and the caller's
     * map last, so caller entries override them. The signature uses commonParam.getApp_secret() as
     * key and is added as "sign" before the map is turned into URL parameters through
     * StringUtils.getUrlParamsByMap.
     */
    public static String buildPayUrl(Map<String, String> parmsMap) throws UnsupportedEncodingException {
        Map<String, String> params = new HashMap<>();
        params.put("project_id", commonParam.getProjectId());
        params.put("app_id", commonParam.getAppId());
        params.put("is_visitor", "1");
        params.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
        params.put("", commonParam.getSdkVer());
        params.put("", System.currentTimeMillis() / 1000 + "");
        params.put("", "");
        params.putAll(parmsMap);
        new StringBuilder().append("getpayur: params  >>>>  ").append(params.toString());
        // URLSortAndEncode.encrypt produces the string that is signed. The HashMap's iteration
        // order does not matter for that string, but the order of pairs in the returned URL
        // depends on StringUtils.getUrlParamsByMap.
        String signStr = URLSortAndEncode.encrypt(params);
        String sign = NativeUtils.getSign(LeLanSDK.getInstance().getContext(), signStr, commonParam.getApp_secret());
        new StringBuilder().append("getpayur: sign  >>>>  ").append(sign);
        // "sign" is put after signing, so the returned URL carries the signature without it being
        // part of its own input.
        params.put("sign", sign);
        return StringUtils.getUrlParamsByMap(params);
    }

    /**
     * Fetches stored real-name data through the buildAesParams route and parses into RealName.
     * realNameAuth is the call that submits it.
     */
    public static RealName getRealNameData(Map<String, String> parmsMap) throws UnsupportedEncodingException {
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_GET_REAL_NAME_DATA" + UrlConstants.ACTION_GET_REAL_NAME_DATA);
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_GET_REAL_NAME_DATA, ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_GET_REAL_NAME_DATA, parmsMap));
        RealName realNameBean;
        if (TextUtils.isEmpty(result) || result.equals("")) {
            realNameBean = new RealName();
            realNameBean.setCode(10001);
            realNameBean.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
        } else {
            realNameBean = (RealName) ApiResponseFactory.parseResponse(UrlConstants.ACTION_GET_REAL_NAME_DATA, result);
        }
        return realNameBean;
    }

    public static RegisterInfo accountRegister(Map<String, String> parmsMap) throws UnsupportedEncodingException {
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_ACCOUNT_REGISTER" + UrlConstants.ACTION_ACCOUNT_REGISTER);
        // The bean returned is registerInfo1, chosen by the null-or-empty check below. A failed
        // reply therefore still gives a RegisterInfo with code 10001.
        String result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_ACCOUNT_REGISTER, ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_ACCOUNT_REGISTER, parmsMap));
        RegisterInfo registerInfo = (RegisterInfo) ApiResponseFactory.parseResponse(UrlConstants.ACTION_ACCOUNT_REGISTER, result);
        RegisterInfo registerInfo1;
        if (TextUtils.isEmpty(result) || result.equals("")) {
            registerInfo1 = new RegisterInfo();
            registerInfo1.setCode(10001);
            registerInfo1.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
        } else {
            registerInfo1 = (RegisterInfo) ApiResponseFactory.parseResponse(UrlConstants.ACTION_ACCOUNT_REGISTER, result);
        }
        return registerInfo1;
    }

    // i selects the endpoint: 0 account, 1 phone, 2 phone register, 3 token, 4 one-key
    public static LoginData accountLogout(Map<String, String> parmsMap, int i) throws UnsupportedEncodingException {
        // Any selector outside 0 to 4 matches no branch, so the method returns null and callers
        // passing other values must check for null. Each branch posts the buildAesParams map for
        // its endpoint and parses with that same key into LoginData. Only branches 0 and 4 differ
        // in what they log.
        LeLanLog.d("LeLanProxy " + "WebServerApi.ACTION_ACCOUNT_LOGOUT" + UrlConstants.ACTION_ACCOUNT_LOGOUT);
        LoginData userBean0 = null;
        String result;
        if (i == 0) {
            result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_ACCOUNT_LOGOUT,
                    ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_ACCOUNT_LOGOUT, parmsMap));
            new StringBuilder().append("alllogin: result  >>>  ").append(result);
            if (TextUtils.isEmpty(result) || result.equals("")) {
                userBean0 = new LoginData();
                userBean0.setCode(10001);
                userBean0.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            } else {
                userBean0 = (LoginData) ApiResponseFactory.parseResponse(UrlConstants.ACTION_ACCOUNT_LOGOUT, result);
            }
        } else if (i == 1) {
            result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_PHONE_LOGIN, ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_PHONE_LOGIN, parmsMap));
            if (TextUtils.isEmpty(result) || result.equals("")) {
                userBean0 = new LoginData();
                userBean0.setCode(10001);
                userBean0.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            } else {
                userBean0 = (LoginData) ApiResponseFactory.parseResponse(UrlConstants.ACTION_PHONE_LOGIN, result);
            }
        } else if (i == 2) {
            // Branch 2 posts to the same endpoint as phoneRegister. Here the reply is parsed into
            // LoginData, where phoneRegister returns the raw string.
            result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_PHONE_REGISTER, ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_PHONE_REGISTER, parmsMap));
            if (TextUtils.isEmpty(result) || result.equals("")) {
                userBean0 = new LoginData();
                userBean0.setCode(10001);
                userBean0.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            } else {
                userBean0 = (LoginData) ApiResponseFactory.parseResponse(UrlConstants.ACTION_PHONE_REGISTER, result);
            }
        } else if (i == 3) {
            // Branch 3 repeats tokenLogin exactly: same endpoint, same buildAesParams key, same
            // parser key.
            result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_TOKEN_LOGIN, ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_TOKEN_LOGIN, parmsMap));
            if (TextUtils.isEmpty(result) || result.equals("")) {
                userBean0 = new LoginData();
                userBean0.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
                userBean0.setCode(10001);
            } else {
                userBean0 = (LoginData) ApiResponseFactory.parseResponse(UrlConstants.ACTION_TOKEN_LOGIN, result);
            }

        }else if (i == 4) {
            result = LeLanHttpUtils.LeLanHttpPost(UrlConstants.ACTION_ONE_KEY_LOGIN, ParamBuilder.getInstance().buildAesParams(UrlConstants.ACTION_ONE_KEY_LOGIN, parmsMap));
            LeLanLog.d("onekeylogin result is " + result);
            if (TextUtils.isEmpty(result) || result.equals("")) {
                userBean0 = new LoginData();
                userBean0.setCode(10001);
                userBean0.setMessage(LeLanSDK.getInstance().getContext().getString(ResourceUtil.getStringId(LeLanSDK.getInstance().getContext(), "lelangf_server_exception")));
            } else {
                userBean0 = (LoginData) ApiResponseFactory.parseResponse(UrlConstants.ACTION_ONE_KEY_LOGIN, result);
            }

        }
        // userBean0 is still null here only when the selector matched none of the five branches.
        // Every matched branch assigns it a parsed or fallback bean.
        return userBean0;
    }

}
