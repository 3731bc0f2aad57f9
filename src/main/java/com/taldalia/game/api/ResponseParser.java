/*
 * Turns raw server response strings into the SDK's bean objects, with one static method per kind
 * of response, and records each response's code and message in two shared static fields. Nearly
 * every method takes the same path: it skips empty input, parses the text with org.json and reads
 * code and message (under the key message or msg). On a failure code it sets only code and message
 * on the bean; on success it fills the bean's data, either field by field or by handing the whole
 * text to Gson. Most methods treat code 0 as success, but a few treat 1 as success, so a missing
 * code (read as 0) counts as success only in the first group. Results are typed Object: the bean,
 * null for empty input, or a JSONObject or null when parsing throws, so callers must check the
 * type before casting.
 */
package com.taldalia.game.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.taldalia.game.bean.ActiveCodeLoginStatusBean;
import com.taldalia.game.bean.ActiveCodeStatusBean;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.Announcement;
import com.taldalia.game.bean.Antiaddiction;
import com.taldalia.game.bean.AuthenticationInfo;
import com.taldalia.game.bean.Bindphone;
import com.taldalia.game.bean.CheckStatusBean;
import com.taldalia.game.bean.DeviceIdBean;
import com.taldalia.game.bean.LeLanInitInfoBuilder;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.NumberVerifyInfo;
import com.taldalia.game.bean.PayOrderBean;
import com.taldalia.game.bean.ProtocolBean;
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
import com.taldalia.game.bean.UploadExBean;
import com.taldalia.game.bean.UserBean;
import com.taldalia.game.bean.UserProtocolBean;
import com.taldalia.game.bean.WebPayInit;
import com.taldalia.game.bean.ZfbAuthInfoBean;
import com.taldalia.game.bean.ZfbBindingBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Converts server JSON responses into beans. When parsing fails, the methods
 * return a JSONObject (or null) instead of the bean.
 */
public class ResponseParser {
    // code and message of the last parsed response
    public static int resultCode = 1000;
    /**
     * Until the first parse these hold 1000 and "fail". Each parse method except parseUploadEx
     * overwrites both fields as soon as the JSON text is parsed, so they describe whichever call
     * ran last. They are static and unsynchronized, so parses running on different threads
     * overwrite each other's values.
     */
    public static String resultMessage = "fail";

    /**
     * Returns a ZfbBindingBean for any non-empty response that parses. On a non-zero code only
     * code and message are set. On code 0 a DataBean is always attached, holding avatar, nick_name
     * and user_id when data is an object and left unfilled otherwise. Null or empty input returns
     * null. If the text is not valid JSON, the catch returns the empty JSONObject created below,
     * not the bean.
     */
    public static Object parseZfbBinding(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            // The catch returns whatever jsonObject holds when the exception happens, so this
            // empty object is what callers receive when the JSONObject constructor itself throws.
            JSONObject jsonObject = new JSONObject();
            ZfbBindingBean zfbBindingBean = new ZfbBindingBean();
            toLog = zfbBindingBean;
            try {
                jsonObject = new JSONObject(response);
                // optInt yields 0 when code is absent or not a number, so a response with no code
                // takes the success path in this method. For example, {"message":"x"} gives code 0
                // and message x.
                resultCode = jsonObject.optInt("code");
                resultMessage = jsonObject.optString("message");
                if (resultCode != 0) {
                    zfbBindingBean.setCode(resultCode);
                    zfbBindingBean.setMessage(resultMessage);
                    return toLog;
                }
                // From here jsonObject is either the data object or null; optJSONObject returns
                // null when data is missing or is not an object, and the null check below covers
                // both cases.
                jsonObject = jsonObject.optJSONObject("data");
                LeLanLog.d("JSONConversion jsonToVersionUpdate data=" + jsonObject);
                ZfbBindingBean.DataBean dataBean = new ZfbBindingBean.DataBean();
                zfbBindingBean.setCode(resultCode);
                zfbBindingBean.setMessage(resultMessage);
                if (jsonObject != null) {
                    dataBean.setAvatar(jsonObject.optString("avatar"));
                    dataBean.setNick_name(jsonObject.optString("nick_name"));
                    dataBean.setUser_id(jsonObject.optString("user_id"));
                }
                zfbBindingBean.setData(dataBean);
                return zfbBindingBean;
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion jsonToVersionUpdate JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * Follows the same flow as parseZfbBinding, with oauth_str as the only data field. A missing
     * oauth_str becomes an empty string through optString, and a DataBean is attached on code 0
     * even when data is absent.
     */
    public static Object parseZfbAuthInfo(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            ZfbAuthInfoBean zfbAuthInfoBean = new ZfbAuthInfoBean();
            toLog = zfbAuthInfoBean;
            try {
                jsonObject = new JSONObject(response);
                resultCode = jsonObject.optInt("code");
                resultMessage = jsonObject.optString("message");
                if (resultCode != 0) {
                    zfbAuthInfoBean.setCode(resultCode);
                    zfbAuthInfoBean.setMessage(resultMessage);
                    return toLog;
                }
                jsonObject = jsonObject.optJSONObject("data");
                LeLanLog.d("JSONConversion jsonToVersionUpdate data=" + jsonObject);
                ZfbAuthInfoBean.DataBean dataBean = new ZfbAuthInfoBean.DataBean();
                zfbAuthInfoBean.setCode(resultCode);
                zfbAuthInfoBean.setMessage(resultMessage);
                if (jsonObject != null) {
                    dataBean.setOauth_str(jsonObject.optString("oauth_str"));
                }
                zfbAuthInfoBean.setData(dataBean);
                return zfbAuthInfoBean;
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion jsonToVersionUpdate JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * Success here is code 1, not 0. A response without code (read as 0) therefore counts as a
     * failure and returns the bean with code 0 and the server message. On code 1 the DataBean gets
     * the CDN url and md5, the update content, the sdk version and the is_force and is_show flags,
     * and each flag defaults to 0 when absent.
     */
    public static Object parseUpdate(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            UpdateBean updateBean = new UpdateBean();
            toLog = updateBean;
            try {
                jsonObject = new JSONObject(response);
                resultCode = jsonObject.optInt("code");
                resultMessage = jsonObject.optString("message");
                if (resultCode != 1) {
                    updateBean.setCode(resultCode);
                    updateBean.setMessage(resultMessage);
                    return toLog;
                }
                jsonObject = jsonObject.optJSONObject("data");
                LeLanLog.d("JSONConversion jsonToVersionUpdate data=" + jsonObject);
                UpdateBean.DataBean dataBean = new UpdateBean.DataBean();
                updateBean.setCode(resultCode);
                updateBean.setMessage(resultMessage);
                if (jsonObject != null) {
                    dataBean.setCdn_url(jsonObject.optString("cdn_url"));
                    dataBean.setCdn_md5(jsonObject.optString("cdn_md5"));
                    dataBean.setIs_force(jsonObject.optInt("is_force"));
                    dataBean.setUpdate_content(jsonObject.optString("update_content"));
                    dataBean.setIs_show(jsonObject.optInt("is_show"));
                    dataBean.setSdk_version(jsonObject.optString("sdk_version"));
                }
                updateBean.setData(dataBean);
                return updateBean;
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion jsonToVersionUpdate JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * On code 1 Gson maps the whole response text into a new StartZoneBean that replaces the bean
     * made above, so the returned object holds only what Gson maps and the setters here are not
     * applied to it. Any other code returns the bean made above with code and message only.
     * jsonObject is never reassigned in this method, so a Gson mapping error or invalid JSON
     * returns the empty JSONObject.
     */
    public static Object parseStartZone(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            StartZoneBean startZoneBean = new StartZoneBean();
            toLog = startZoneBean;
            try {
                JSONObject responseJson = new JSONObject(response);
                resultCode = responseJson.optInt("code");
                resultMessage = responseJson.optString("message");
                if (resultCode != 1) {
                    startZoneBean.setCode(resultCode);
                    startZoneBean.setMessage(resultMessage);
                } else {
                    toLog = new Gson().fromJson(response, StartZoneBean.class);
                }
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion jsonToVerGetSettingConfig JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * Code and message are written to the bean before the code check, so every path that reaches
     * the bean already carries them. On code 0 a DataBean with pay_type is attached only when data
     * is an object; otherwise the bean goes back with no data.
     */
    public static Object parseWebPayInit(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            WebPayInit webPayInit = new WebPayInit();
            toLog = webPayInit;
            try {
                jsonObject = new JSONObject(response);
                resultCode = jsonObject.optInt("code");
                resultMessage = jsonObject.optString("message");
                webPayInit.setCode(resultCode);
                webPayInit.setMessage(resultMessage);
                if (resultCode != 0) {
                    webPayInit.setCode(resultCode);
                    webPayInit.setMessage(resultMessage);
                    return toLog;
                }
                jsonObject = jsonObject.optJSONObject("data");
                if (jsonObject != null) {
                    WebPayInit.DataBean dataBean = new WebPayInit.DataBean();
                    dataBean.setPay_type(jsonObject.optString("pay_type"));
                    webPayInit.setMessage(resultMessage);
                    webPayInit.setCode(resultCode);
                    webPayInit.setData(dataBean);
                } else {
                    webPayInit.setCode(resultCode);
                    webPayInit.setMessage(resultMessage);
                }
                return webPayInit;
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion converToUser JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * Uses the same Gson path as parseStartZone, but success is code 0. A response without code is
     * therefore mapped by Gson, while a non-zero code returns the bean made above with code and
     * message only.
     */
    public static Object parseQrCodeInfo(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            QrCodeInfo qrCodeInfo = new QrCodeInfo();
            toLog = qrCodeInfo;
            try {
                JSONObject responseJson = new JSONObject(response);
                resultCode = responseJson.optInt("code");
                resultMessage = responseJson.optString("message");
                if (resultCode != 0) {
                    qrCodeInfo.setCode(resultCode);
                    qrCodeInfo.setMessage(resultMessage);
                } else {
                    toLog = new Gson().fromJson(response, QrCodeInfo.class);
                }
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion getQrCodeInfo JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * Gson maps the response before the code is checked, so the bean is built from the JSON for
     * every code. A non-zero code then overwrites its code and message with the values read here.
     * The message comes from the msg key, so resultMessage is empty when the server sends message
     * instead. toLog stays null until Gson succeeds, and a Gson failure returns the empty
     * JSONObject.
     */
    public static Object parseActiveCodeStatus(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject responseJson = new JSONObject(response);
                resultCode = responseJson.optInt("code");
                resultMessage = responseJson.optString("msg");
                ActiveCodeStatusBean activeCodeStatusBean = new Gson().fromJson(response, ActiveCodeStatusBean.class);
                toLog = activeCodeStatusBean;
                if (resultCode != 0) {
                    activeCodeStatusBean.setCode(resultCode);
                    activeCodeStatusBean.setMessage(resultMessage);
                }
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion jsonToVerActiveCode JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * Uses the same order as parseActiveCodeStatus: Gson maps the whole response first, then code
     * and msg are forced onto the bean for any non-zero code. On code 0 the bean keeps exactly
     * what Gson mapped.
     */
    public static Object parseActiveCodeLoginStatus(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject responseJson = new JSONObject(response);
                resultCode = responseJson.optInt("code");
                resultMessage = responseJson.optString("msg");
                ActiveCodeLoginStatusBean activeCodeLoginStatusBean = new Gson().fromJson(response, ActiveCodeLoginStatusBean.class);
                toLog = activeCodeLoginStatusBean;
                if (resultCode != 0) {
                    activeCodeLoginStatusBean.setCode(resultCode);
                    activeCodeLoginStatusBean.setMessage(resultMessage);
                }
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion jsonToVerActiveCode JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * Same Gson-first order as parseActiveCodeStatus, using the msg key. On a non-zero code the
     * mapped PayOrderBean has its code and message replaced by the values read here, and on code 0
     * it is returned as Gson built it.
     */
    public static Object parsePayOrder(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject responseJson = new JSONObject(response);
                resultCode = responseJson.optInt("code");
                resultMessage = responseJson.optString("msg");
                PayOrderBean payInfoBean = new Gson().fromJson(response, PayOrderBean.class);
                toLog = payInfoBean;
                if (resultCode != 0) {
                    payInfoBean.setCode(resultCode);
                    payInfoBean.setMessage(resultMessage);
                }
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion jsonToVerPaySubmit JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * Both branches map the response with Gson. The only difference is that a non-zero code also
     * writes the code and msg values onto the bean, so on code 0 those fields hold whatever Gson
     * mapped.
     */
    public static Object parseSphereMsgStatus(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject responseJson = new JSONObject(response);
                resultCode = responseJson.optInt("code");
                resultMessage = responseJson.optString("msg");
                if (resultCode == 0) {
                    toLog = new Gson().fromJson(response, SphereMsgStatusBean.class);
                } else {
                    SphereMsgStatusBean sphereMsgStatusBean = new Gson().fromJson(response, SphereMsgStatusBean.class);
                    toLog = sphereMsgStatusBean;
                    sphereMsgStatusBean.setCode(resultCode);
                    sphereMsgStatusBean.setMessage(resultMessage);
                }
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion jsonToVerRedSphereMsgStatus JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * On code 0 the returned bean always holds a DataBean with activity_status from data (false
     * when absent). When data has an activity_info object, the DataBean also gets an
     * ActivityInfoBean holding id, name and the start, stop and withdraw deadline strings. A
     * non-zero code returns the bean with code and message only.
     */
    public static Object parseRedActStatus(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            RedActStatusBean redActStatusBean = new RedActStatusBean();
            toLog = redActStatusBean;
            try {
                // The root object is kept in its own variable because jsonObject is replaced by
                // the data object below, and the root is needed again to reread data as text.
                JSONObject jsonObjectData = new JSONObject(response);
                resultCode = jsonObjectData.optInt("code");
                resultMessage = jsonObjectData.optString("message");
                if (resultCode != 0) {
                    redActStatusBean.setCode(resultCode);
                    redActStatusBean.setMessage(resultMessage);
                    return toLog;
                }
                jsonObject = jsonObjectData.optJSONObject("data");
                LeLanLog.d("JSONConversion jsonToVerCheckActStatus data=" + jsonObject);
                RedActStatusBean.DataBean dataBean = new RedActStatusBean.DataBean();
                redActStatusBean.setCode(resultCode);
                redActStatusBean.setMessage(resultMessage);
                if (jsonObject != null) {
                    dataBean.setActivity_status(jsonObject.optBoolean("activity_status"));
                    // data is re-read as text and reparsed to reach activity_info. If data has no
                    // activity_info object, activity_info is left unset on the DataBean.
                    String dataString = jsonObjectData.optString("data");
                    LeLanLog.d("JSONConversion jsonToVerCheckActStatus capt=" + dataString);
                    JSONObject activityInfoJson = new JSONObject(dataString).optJSONObject("activity_info");
                    LeLanLog.d("JSONConversion jsonToVerCheckActStatus info=" + activityInfoJson);
                    if (activityInfoJson != null) {
                        RedActStatusBean.DataBean.ActivityInfoBean activityInfoBean = new RedActStatusBean.DataBean.ActivityInfoBean();
                        activityInfoBean.setId(activityInfoJson.optString("id"));
                        activityInfoBean.setStart_at(activityInfoJson.optString("start_at"));
                        activityInfoBean.setStop_at(activityInfoJson.optString("stop_at"));
                        activityInfoBean.setWithdraw_deadline(activityInfoJson.optString("withdraw_deadline"));
                        activityInfoBean.setName(activityInfoJson.optString("name"));
                        dataBean.setActivity_info(activityInfoBean);
                    }
                }
                redActStatusBean.setData(dataBean);
                // toLog still refers to redActStatusBean, so this returns the bean that was just
                // filled.
                return toLog;
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion jsonToVersionUpdate JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * Besides errors, there are three outcomes. Code 0 with a data object fills the full DataBean
     * (account, token, tick, ts, age, birthday and the other account fields). Code 0 without data
     * sets only code and message. Any other code sets code and message and, when data is an
     * object, adds a DataBean holding only help_link. A non-zero code without data leaves the try
     * and returns the bean through the final return.
     */
    public static Object parseLoginData(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            LoginData loginBean = new LoginData();
            toLog = loginBean;
            try {
                // jsonObject first holds the root and is then replaced by data, so an exception
                // after that point would return the data object, or null, instead of the root.
                jsonObject = new JSONObject(response);
                resultCode = jsonObject.optInt("code");
                resultMessage = jsonObject.optString("message");
                if (resultCode == 0) {
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo code=" + resultCode);
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo message=" + resultMessage);
                    jsonObject = jsonObject.optJSONObject("data");
                    if (jsonObject != null && !jsonObject.equals("")) {
                        loginBean.setCode(resultCode);
                        loginBean.setMessage(resultMessage);
                        LoginData.DataBean dataBean = new LoginData.DataBean();
                        dataBean.setAccount_id(jsonObject.optString("account_id"));
                        dataBean.setIs_real(jsonObject.optBoolean("is_real"));
                        dataBean.setName(jsonObject.optString("name"));
                        dataBean.setPhone_number(jsonObject.optString("phone_number"));
                        dataBean.setTick(jsonObject.optString("tick"));
                        dataBean.setTs(jsonObject.optString("ts"));
                        dataBean.setToken(jsonObject.optString("token"));
                        dataBean.setUser_type(jsonObject.optString("user_type"));
                        dataBean.setIs_reg_login(jsonObject.optBoolean("is_reg_login"));
                        dataBean.setIs_card(jsonObject.optInt("is_card"));
                        dataBean.setPassword_rsa(jsonObject.optString("password_rsa"));
                        // Numeric fields default to 0 and the boolean flags to false when missing.
                        // For example, a login response without age or is_real yields age 0 and
                        // is_real false.
                        dataBean.setAge(jsonObject.optInt("age"));
                        dataBean.setBind_phone(jsonObject.optString("bind_phone"));
                        dataBean.setShow_name(jsonObject.optString("show_name"));
                        dataBean.setHelp_link(jsonObject.optString("help_link"));
                        dataBean.setIs_black_gold_user(jsonObject.optInt("is_black_gold_user"));
                        dataBean.setBirthday(jsonObject.optString("birthday"));
                        loginBean.setData(dataBean);
                        return toLog;
                    }
                    loginBean.setCode(resultCode);
                    loginBean.setMessage(resultMessage);
                    return toLog;
                }
                // On the failure path, code and message are set before data is examined, so they
                // are present whether or not a help_link follows.
                loginBean.setMessage(resultMessage);
                loginBean.setCode(resultCode);
                jsonObject = jsonObject.optJSONObject("data");
                if (jsonObject != null && !jsonObject.equals("")) {
                    LoginData.DataBean dataBean2 = new LoginData.DataBean();
                    dataBean2.setHelp_link(jsonObject.optString("help_link"));
                    loginBean.setData(dataBean2);
                    return toLog;
                }
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion converToUser JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * Copies only code and message; any data in the response is ignored. No code is checked, so
     * the bean comes back the same way for success and failure, and only invalid JSON returns the
     * empty JSONObject.
     */
    public static Object parseAllbackInfo(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            Allbackinfo allbackinfo = new Allbackinfo();
            toLog = allbackinfo;
            try {
                JSONObject responseJson = new JSONObject(response);
                resultCode = responseJson.optInt("code");
                resultMessage = responseJson.optString("message");
                allbackinfo.setCode(resultCode);
                allbackinfo.setMessage(resultMessage);
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion converToUser JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * Builds the init info through LeLanInitInfoBuilder instead of a bean made up front. Because
     * nothing is prepared before parsing, any exception reaching the outer catch returns null
     * rather than a JSONObject.
     */
    public static Object parseInitInfo(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject = new JSONObject(response);
                resultCode = jsonObject.optInt("code");
                resultMessage = jsonObject.optString("message");
                LeLanLog.d("JSONConversion jsonConverToLeLanInfo code=" + resultCode);
                LeLanLog.d("JSONConversion jsonConverToLeLanInfo message=" + resultMessage);
                // data is read before the code is checked. When code is 0 but data is absent,
                // jsonObject is null, the condition below throws a NullPointerException, and the
                // outer catch turns that into a null result.
                jsonObject = jsonObject.optJSONObject("data");
                if (resultCode != 0 || jsonObject.equals("")) {
                    // A failure keeps the server's own code and message and marks the result
                    // false, with none of the init fields set.
                    toLog = new LeLanInitInfoBuilder().setCode(resultCode).setMessage(resultMessage).setResult(false).createLeLanInitInfo();
                } else {
                    List<ProtocolBean> protocolBeans = new ArrayList<>();
                    try {
                        // optString on an array value returns its JSON text, which is parsed back
                        // into a JSONArray. A missing agreement gives an empty string, which fails
                        // to parse and leaves the list empty.
                        JSONArray jsonData = new JSONArray(jsonObject.optString("agreement"));
                        for (int i = 0; i < jsonData.length(); i++) {
                            // getString and getInt throw on an absent key, and the cast throws on
                            // an element that is not an object. Either case stops the loop at that
                            // entry.
                            JSONObject oj = (JSONObject) jsonData.get(i);
                            String type = oj.getString("type");
                            int version = oj.getInt("version");
                            String url = oj.getString("url");
                            // The ProtocolBean constructor takes url before version, which is not
                            // the order in which they are read above.
                            protocolBeans.add(new ProtocolBean(type, url, version));
                        }
                    } catch (Exception e) {
                        // a missing or malformed agreement list keeps the entries read so far
                    }
                    // On success the code is forced to 1 and the message to "success" whatever the
                    // server sent, so a server code of 0 reaches callers as 1. Every setting
                    // except nonage_duration is read with optString, so each absent key becomes an
                    // empty string; nonage_duration is read with optInt and defaults to 0. The
                    // agreement list built above is passed in as well, and activation_test feeds
                    // setLelanActiveCode.
                    toLog = new LeLanInitInfoBuilder().setCode(1).setMessage("success").setResult(true).setLelanLogo(jsonObject.optString("logo")).setLelanSuspension(jsonObject.optString("suspension")).setLeLanUserProtocol(jsonObject.optString("user_protocol")).setLeLanAuthName(jsonObject.optString("auth_name")).setLeLanAuthPay(jsonObject.optString("auth_pay")).setLeLanBindPhone(jsonObject.optString("bind_phone")).setLeLanAccountReg(jsonObject.optString("account_reg")).setLeLanPayWarning(jsonObject.optString("pay_warning")).setLeLanFirstPage(jsonObject.optString("first_page")).setLeLanMainTain(jsonObject.optString("maintain")).setLeLanNotice(jsonObject.optString("notice")).setLeLanMainTainBrief(jsonObject.optString("maintain_brief")).setLeLanNoticeBrief(jsonObject.optString("notice_brief")).setLeLanKfQQNumber(jsonObject.optString("kf_qq_number")).setLeLanNoCodeBrief(jsonObject.optString("no_code_brief")).setLeLanCardauthname(jsonObject.optString("card_auth_name")).setLelanHelp(jsonObject.optString("help")).setLeLanOneKeyLogin(jsonObject.optString("one_key_login")).setLelanIsForceUp(jsonObject.optString("is_force_up")).setLelanDownLoadUrl(jsonObject.optString("download_url")).setLelanUpMemo(jsonObject.optString("up_memo")).setLelanVisitor(jsonObject.optString("visitor")).setLelanVisitorPay(jsonObject.optString("visitor_pay")).setLelanVisitorDuration(jsonObject.optString("visitor_duration")).setLelanNonageDuration(jsonObject.optInt("nonage_duration")).setLelanNonage_time_st(jsonObject.optString("nonage_time_st")).setLelanNonage_time_end(jsonObject.optString("nonage_time_end")).setLelanAdult(jsonObject.optString("adult")).setLelanCaptcha(jsonObject.optString("captcha")).setLelanCaptchaCommon(jsonObject.optString("captcha_common")).setLelanWechatAuth(jsonObject.optString("wechat_auth")).setLelanQqAuth(jsonObject.optString("qq_auth")).setLelanAuthNameDuration(jsonObject.optString("auth_name_duration")).setLelanBindPhoneGift(jsonObject.optString("bind_phone_gift")).setLelanActiveCode(jsonObject.optString("activation_test")).setLelanInternalExperience(jsonObject.optString("internal_experience")).setLelanProtocolVersion(jsonObject.optString("protocol_version")).setLelanPaySdk(jsonObject.optString("pay_sdk")).setLelanTS(jsonObject.optString("ts")).setLelanProtocolBeans(protocolBeans).setLelanDefalutHelpLink(jsonObject.optString("default_help_link")).setLelanLegalAgreement(jsonObject.optString("legal_agreement")).setLelanQrcodeAuthLogin(jsonObject.optString("qrcode_auth_login")).setLelanRandStr(jsonObject.optString("randStr")).createLeLanInitInfo();
                }
            } catch (Exception e2) {
                // Any failure outside the agreement loop, including an unparsable response, yields
                // null rather than a partly built result.
                toLog = null;
                LeLanLog.d("JSONConversion converToUser JSONException " + e2);
            }
        }
        return toLog;
    }

    /**
     * On code 0 the bean gets code and message and, when data exists, age, is_real and help_link.
     * Non-zero codes always set code and message. Three specific codes also read data as shown
     * below, and any other non-zero code returns the bean with no data.
     */
    public static Object parseAuthenticationInfo(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            AuthenticationInfo authenticationInfo = new AuthenticationInfo();
            toLog = authenticationInfo;
            try {
                jsonObject = new JSONObject(response);
                resultCode = jsonObject.optInt("code");
                resultMessage = jsonObject.optString("message");
                if (resultCode == 0) {
                    LeLanLog.d("JSONConversion jsonConverToLeLanInfo code=" + resultCode);
                    jsonObject = jsonObject.optJSONObject("data");
                    if (jsonObject != null) {
                        authenticationInfo.setCode(resultCode);
                        authenticationInfo.setMessage(resultMessage);
                        AuthenticationInfo.DataBean dataBean = new AuthenticationInfo.DataBean();
                        dataBean.setAge(jsonObject.optInt("age"));
                        dataBean.setIs_real(jsonObject.optBoolean("is_real"));
                        dataBean.setHelp_link(jsonObject.optString("help_link"));
                        authenticationInfo.setData(dataBean);
                    } else {
                        authenticationInfo.setCode(resultCode);
                        authenticationInfo.setMessage(resultMessage);
                    }
                } else {
                    authenticationInfo.setCode(resultCode);
                    authenticationInfo.setMessage(resultMessage);
                    // For codes 2210, 2207 and 2225, data is read without a null check. If data is
                    // missing, jsonObject becomes null, the first opt call throws, and the catch
                    // returns that null. For example, {"code":2210,"message":"m"} makes the method
                    // return null instead of the bean.
                    if (resultCode == 2210) {
                        jsonObject = jsonObject.optJSONObject("data");
                        AuthenticationInfo.DataBean dataBean2 = new AuthenticationInfo.DataBean();
                        // surplus_cnt is read only for code 2210 and defaults to 0 when absent.
                        dataBean2.setSurplus_cnt(jsonObject.optInt("surplus_cnt"));
                        dataBean2.setHelp_link(jsonObject.optString("help_link"));
                        authenticationInfo.setData(dataBean2);
                        return toLog;
                    } else if (resultCode == 2207) {
                        jsonObject = jsonObject.optJSONObject("data");
                        AuthenticationInfo.DataBean dataBean3 = new AuthenticationInfo.DataBean();
                        dataBean3.setAge(jsonObject.optInt("age"));
                        dataBean3.setIs_real(jsonObject.optBoolean("is_real"));
                        dataBean3.setHelp_link(jsonObject.optString("help_link"));
                        authenticationInfo.setData(dataBean3);
                        return toLog;
                    } else if (resultCode != 2225) {
                        return toLog;
                    } else {
                        jsonObject = jsonObject.optJSONObject("data");
                        AuthenticationInfo.DataBean dataBean4 = new AuthenticationInfo.DataBean();
                        dataBean4.setHelp_link(jsonObject.optString("help_link"));
                        authenticationInfo.setData(dataBean4);
                        return toLog;
                    }
                }
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion converToUser JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * There is no empty check here. An empty response makes the JSONObject constructor throw, so
     * the catch returns the empty JSONObject created on the first line rather than null.
     * Otherwise, code 0 with a data object adds phone_number, and every other case returns the
     * bean with code and message only.
     */
    public static Object parseBindPhone(String response) {
        JSONObject jsonObject = new JSONObject();
        Bindphone bindphone = new Bindphone();
        Object toLog = bindphone;
        try {
            JSONObject responseJson = new JSONObject(response);
            resultCode = responseJson.optInt("code");
            resultMessage = responseJson.optString("message");
            if (resultCode == 0) {
                LeLanLog.d("JSONConversion jsonConverToLeLanInfo code=" + resultCode);
                LeLanLog.d("JSONConversion jsonConverToLeLanInfo message=" + resultMessage);
                jsonObject = responseJson.optJSONObject("data");
                if (jsonObject != null) {
                    bindphone.setCode(resultCode);
                    bindphone.setMessage(resultMessage);
                    Bindphone.DataBean dataBean = new Bindphone.DataBean();
                    // phone_number is read as text; a missing value becomes "".
                    dataBean.setPhone_number(jsonObject.optString("phone_number"));
                    bindphone.setData(dataBean);
                } else {
                    bindphone.setCode(resultCode);
                    bindphone.setMessage(resultMessage);
                }
            } else {
                bindphone.setCode(resultCode);
                bindphone.setMessage(resultMessage);
            }
        } catch (Exception e) {
            toLog = jsonObject;
            LeLanLog.d("JSONConversion converToUser JSONException " + e);
        }
        return toLog;
    }

    /**
     * Same flow as parseZfbAuthInfo, with captcha as the data field. The success path has no
     * return of its own and ends at the final return, which still yields the bean.
     */
    public static Object parseNumberVerify(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            NumberVerifyInfo numberVerifyInfo = new NumberVerifyInfo();
            toLog = numberVerifyInfo;
            try {
                jsonObject = new JSONObject(response);
                resultCode = jsonObject.optInt("code");
                resultMessage = jsonObject.optString("message");
                if (resultCode != 0) {
                    numberVerifyInfo.setCode(resultCode);
                    numberVerifyInfo.setMessage(resultMessage);
                    return toLog;
                }
                jsonObject = jsonObject.optJSONObject("data");
                LeLanLog.d("JSONConversion jsonConverToUploadEx data=" + jsonObject);
                NumberVerifyInfo.DataBean dataBean = new NumberVerifyInfo.DataBean();
                numberVerifyInfo.setCode(resultCode);
                numberVerifyInfo.setMessage(resultMessage);
                if (jsonObject != null) {
                    dataBean.setCaptcha(jsonObject.optString("captcha"));
                }
                numberVerifyInfo.setData(dataBean);
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion jsonToAnnouncement JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * Gson path like parseStartZone with success code 1. A response lacking code is read as 0 and
     * returns the bean made above with code 0 and the server message.
     */
    public static Object parseCheckStatus(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            CheckStatusBean checkStatusBean = new CheckStatusBean();
            toLog = checkStatusBean;
            try {
                JSONObject responseJson = new JSONObject(response);
                resultCode = responseJson.optInt("code");
                resultMessage = responseJson.optString("message");
                if (resultCode != 1) {
                    checkStatusBean.setCode(resultCode);
                    checkStatusBean.setMessage(resultMessage);
                } else {
                    toLog = new Gson().fromJson(response, CheckStatusBean.class);
                }
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion jsonToVerGetSettingConfig JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * num and duration are ints that default to 0. A code-0 response with no data still returns a
     * DataBean with num 0 and duration 0.
     */
    public static Object parseSdkTime(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            SDKTimeBean sdkTimeBean = new SDKTimeBean();
            toLog = sdkTimeBean;
            try {
                jsonObject = new JSONObject(response);
                resultCode = jsonObject.optInt("code");
                resultMessage = jsonObject.optString("message");
                if (resultCode != 0) {
                    sdkTimeBean.setCode(resultCode);
                    sdkTimeBean.setMessage(resultMessage);
                    return toLog;
                }
                jsonObject = jsonObject.optJSONObject("data");
                LeLanLog.d("JSONConversion jsonConverToUploadEx data=" + jsonObject);
                SDKTimeBean.DataBean dataBean = new SDKTimeBean.DataBean();
                sdkTimeBean.setCode(resultCode);
                sdkTimeBean.setMessage(resultMessage);
                if (jsonObject != null) {
                    dataBean.setNum(jsonObject.optInt("num"));
                    dataBean.setDuration(jsonObject.optInt("duration"));
                }
                sdkTimeBean.setData(dataBean);
                return sdkTimeBean;
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion jsonToAnnouncement JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * On code 0 with a data object, age, card_id, card_name and is_real go into a DataBean.
     * Without data, or on any other code, only code and message are set.
     */
    public static Object parseRealName(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            RealName realNameInfo = new RealName();
            toLog = realNameInfo;
            try {
                jsonObject = new JSONObject(response);
                resultCode = jsonObject.optInt("code");
                resultMessage = jsonObject.optString("message");
                if (resultCode != 0) {
                    realNameInfo.setCode(resultCode);
                    realNameInfo.setMessage(resultMessage);
                    return toLog;
                }
                LeLanLog.d("JSONConversion jsonConverToLeLanInfo code=" + resultCode);
                LeLanLog.d("JSONConversion jsonConverToLeLanInfo message=" + resultMessage);
                jsonObject = jsonObject.optJSONObject("data");
                if (jsonObject != null) {
                    realNameInfo.setCode(resultCode);
                    realNameInfo.setMessage(resultMessage);
                    RealName.DataBean dataBean = new RealName.DataBean();
                    dataBean.setAge(jsonObject.optInt("age"));
                    dataBean.setCard_id(jsonObject.optString("card_id"));
                    dataBean.setCard_name(jsonObject.optString("card_name"));
                    dataBean.setIs_real(jsonObject.optBoolean("is_real"));
                    realNameInfo.setData(dataBean);
                } else {
                    realNameInfo.setCode(resultCode);
                    realNameInfo.setMessage(resultMessage);
                }
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion converToUser JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * On code 0 with a data object, the new token string is stored in a DataBean. A missing token
     * becomes an empty string, and without data or on a non-zero code only code and message are
     * set.
     */
    public static Object parseRefreshToken(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            RefreshToken refreshToken = new RefreshToken();
            toLog = refreshToken;
            try {
                jsonObject = new JSONObject(response);
                resultCode = jsonObject.optInt("code");
                resultMessage = jsonObject.optString("message");
                if (resultCode != 0) {
                    refreshToken.setCode(resultCode);
                    refreshToken.setMessage(resultMessage);
                    return toLog;
                }
                LeLanLog.d("JSONConversion jsonConverToLeLanInfo code=" + resultCode);
                LeLanLog.d("JSONConversion jsonConverToLeLanInfo message=" + resultMessage);
                jsonObject = jsonObject.optJSONObject("data");
                if (jsonObject != null) {
                    refreshToken.setCode(resultCode);
                    refreshToken.setMessage(resultMessage);
                    RefreshToken.DataBean dataBean = new RefreshToken.DataBean();
                    dataBean.setToken(jsonObject.optString("token"));
                    refreshToken.setData(dataBean);
                } else {
                    refreshToken.setCode(resultCode);
                    refreshToken.setMessage(resultMessage);
                }
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion converToUser JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * Reads a boolean success flag instead of a numeric code and never writes resultCode, so after
     * this call resultCode still holds the previous parse's value. A missing success is read as
     * false. Both branches set the same success and message on the bean; the data object is only
     * logged and never stored.
     */
    public static Object parseUploadEx(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            UploadExBean roleBean = new UploadExBean();
            toLog = roleBean;
            try {
                jsonObject = new JSONObject(response);
                boolean success = jsonObject.optBoolean("success");
                resultMessage = jsonObject.optString("message");
                if (success) {
                    LeLanLog.d("JSONConversion jsonConverToUploadEx code=" + success);
                    LeLanLog.d("JSONConversion jsonConverToUploadEx message=" + resultMessage);
                    jsonObject = jsonObject.optJSONObject("data");
                    LeLanLog.d("JSONConversion jsonConverToUploadEx data=" + jsonObject);
                    roleBean.setSuccess(success);
                    roleBean.setMessage(resultMessage);
                    return toLog;
                }
                roleBean.setSuccess(success);
                roleBean.setMessage(resultMessage);
                return toLog;
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion jsonToAnnouncement JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * Gson path with success code 0. On code 0 the returned UserBean is the one Gson maps from the
     * whole text, and otherwise it is the bean made above with code and message only.
     */
    public static Object parseUser(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            UserBean userBean = new UserBean();
            toLog = userBean;
            try {
                JSONObject responseJson = new JSONObject(response);
                resultCode = responseJson.optInt("code");
                resultMessage = responseJson.optString("message");
                if (resultCode != 0) {
                    userBean.setCode(resultCode);
                    userBean.setMessage(resultMessage);
                } else {
                    toLog = new Gson().fromJson(response, UserBean.class);
                }
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion jsonToVerGetSettingConfig JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * Gson path with success code 0, the same as parseUser but mapping into TimeBean. A Gson type
     * mismatch is caught and returns the empty JSONObject.
     */
    public static Object parseTimeList(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            TimeBean timeBean = new TimeBean();
            toLog = timeBean;
            try {
                JSONObject responseJson = new JSONObject(response);
                resultCode = responseJson.optInt("code");
                resultMessage = responseJson.optString("message");
                if (resultCode != 0) {
                    timeBean.setCode(resultCode);
                    timeBean.setMessage(resultMessage);
                } else {
                    toLog = new Gson().fromJson(response, TimeBean.class);
                }
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion jsonToTimeListInfo JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * On code 0 with a data object, the returned DataBean always carries a CaptchaBean. Its reg,
     * sms and login strings are filled only when data has a captcha object and are otherwise left
     * unset. Without data, the DataBean carries no CaptchaBean.
     */
    public static Object parseSdkConfig(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            SDKConfigInfo configBean = new SDKConfigInfo();
            toLog = configBean;
            try {
                JSONObject jsonObjectData = new JSONObject(response);
                resultCode = jsonObjectData.optInt("code");
                resultMessage = jsonObjectData.optString("message");
                if (resultCode != 0) {
                    configBean.setCode(resultCode);
                    configBean.setMessage(resultMessage);
                    return toLog;
                }
                jsonObject = jsonObjectData.optJSONObject("data");
                LeLanLog.d("JSONConversion jsonToSDKConfig data=" + jsonObject);
                SDKConfigInfo.DataBean dataBean = new SDKConfigInfo.DataBean();
                SDKConfigInfo.DataBean.CaptchaBean captchaBean = new SDKConfigInfo.DataBean.CaptchaBean();
                configBean.setCode(resultCode);
                configBean.setMessage(resultMessage);
                if (jsonObject != null) {
                    // data is taken as text and parsed again. This line is reached only when data
                    // is already an object, so the reparsed object has the same keys as
                    // jsonObject.
                    JSONObject json = new JSONObject(jsonObjectData.optString("data"));
                    JSONObject captchaJson = json.optJSONObject("captcha");
                    LeLanLog.d("JSONConversion jsonToSDKConfig captchaData=" + captchaJson);
                    if (captchaJson != null) {
                        captchaBean.setReg(captchaJson.optString("reg"));
                        captchaBean.setSms(captchaJson.optString("sms"));
                        captchaBean.setLogin(captchaJson.optString("login"));
                    }
                    dataBean.setCaptcha(captchaBean);
                }
                configBean.setData(dataBean);
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion jsonToAnnouncement JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * Gson path with success code 1, the same as parseCheckStatus but mapping into
     * RhSettingConfigBean.
     */
    public static Object parseSettingConfig(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            RhSettingConfigBean configBean = new RhSettingConfigBean();
            toLog = configBean;
            try {
                JSONObject responseJson = new JSONObject(response);
                resultCode = responseJson.optInt("code");
                resultMessage = responseJson.optString("message");
                if (resultCode != 1) {
                    configBean.setCode(resultCode);
                    configBean.setMessage(resultMessage);
                } else {
                    toLog = new Gson().fromJson(response, RhSettingConfigBean.class);
                }
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion jsonToVerGetSettingConfig JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * On code 0 the bean gets code, message and a DataBean with age, which is 0 when absent. A
     * non-zero code returns the bean with code and message only.
     */
    public static Object parseAntiaddiction(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            Antiaddiction antiaddiction = new Antiaddiction();
            toLog = antiaddiction;
            try {
                jsonObject = new JSONObject(response);
                resultCode = jsonObject.optInt("code");
                resultMessage = jsonObject.optString("message");
                if (resultCode != 0) {
                    antiaddiction.setCode(resultCode);
                    antiaddiction.setMessage(resultMessage);
                    return toLog;
                }
                LeLanLog.d("JSONConversion jsonConverToLeLanInfo code=" + resultCode);
                LeLanLog.d("JSONConversion jsonConverToLeLanInfo message=" + resultMessage);
                // data is used without a null check. A missing data object makes the log line
                // below throw, and the catch returns null, the value jsonObject then holds.
                jsonObject = jsonObject.optJSONObject("data");
                LeLanLog.d("JSONConversion jsonConverToLeLanInfo data.optInt(\"age\")=" + jsonObject.optInt("age"));
                antiaddiction.setCode(resultCode);
                antiaddiction.setMessage(resultMessage);
                Antiaddiction.DataBean dataBean = new Antiaddiction.DataBean();
                dataBean.setAge(jsonObject.optInt("age"));
                antiaddiction.setData(dataBean);
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion converToUser JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * Gson path with success code 0, but the message comes from the msg key as in
     * parseActiveCodeStatus. On a non-zero code only code and msg are set on the bean made above.
     */
    public static Object parseDeviceId(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            DeviceIdBean deviceIdBean = new DeviceIdBean();
            toLog = deviceIdBean;
            try {
                JSONObject responseJson = new JSONObject(response);
                resultCode = responseJson.optInt("code");
                resultMessage = responseJson.optString("msg");
                if (resultCode != 0) {
                    deviceIdBean.setCode(resultCode);
                    deviceIdBean.setMessage(resultMessage);
                } else {
                    toLog = new Gson().fromJson(response, DeviceIdBean.class);
                }
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion jsonToVerGetDeviceId JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * On code 0 with a data object, captcha is stored in a DataBean. Without data, or on any other
     * code, only code and message are set.
     */
    public static Object parseRegisterInfo(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            RegisterInfo registerInfo = new RegisterInfo();
            toLog = registerInfo;
            try {
                jsonObject = new JSONObject(response);
                resultCode = jsonObject.optInt("code");
                resultMessage = jsonObject.optString("message");
                if (resultCode != 0) {
                    registerInfo.setCode(resultCode);
                    registerInfo.setMessage(resultMessage);
                    return toLog;
                }
                LeLanLog.d("JSONConversion jsonConverToRegister code=" + resultCode);
                LeLanLog.d("JSONConversion jsonConverToRegister message=" + resultMessage);
                jsonObject = jsonObject.optJSONObject("data");
                LeLanLog.d("JSONConversion jsonConverToRegister data=" + jsonObject);
                if (jsonObject != null) {
                    registerInfo.setCode(resultCode);
                    registerInfo.setMessage(resultMessage);
                    RegisterInfo.DataBean dataBean = new RegisterInfo.DataBean();
                    dataBean.setCaptcha(jsonObject.optString("captcha"));
                    registerInfo.setData(dataBean);
                } else {
                    registerInfo.setCode(resultCode);
                    registerInfo.setMessage(resultMessage);
                }
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion converToUser JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * Success is code 1, and the fields go straight onto Announcement with no DataBean. On code 1
     * without data, only code and message are set.
     */
    public static Object parseAnnouncement(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            Announcement announcement = new Announcement();
            toLog = announcement;
            try {
                jsonObject = new JSONObject(response);
                resultCode = jsonObject.optInt("code");
                resultMessage = jsonObject.optString("message");
                // This is written before the success check, so every announcement response that
                // parses updates this shared config value, failures included. An empty or
                // unparsable response leaves it unchanged.
                LeLanConfig.AnnouncementCode = resultCode;
                if (resultCode != 1) {
                    announcement.setCode(resultCode);
                    announcement.setMessage(resultMessage);
                    return toLog;
                }
                LeLanLog.d("JSONConversion jsonConverToAnnouncement code=" + resultCode);
                LeLanLog.d("JSONConversion jsonConverToAnnouncement message=" + resultMessage);
                jsonObject = jsonObject.optJSONObject("data");
                LeLanLog.d("JSONConversion jsonConverToAnnouncement data=" + jsonObject);
                if (jsonObject != null) {
                    announcement.setCode(resultCode);
                    announcement.setMessage(resultMessage);
                    announcement.setId(jsonObject.optInt("id"));
                    announcement.setTitle(jsonObject.optString("title"));
                    announcement.setContent(jsonObject.optString("content"));
                    announcement.setBlackGoldContent(jsonObject.optString("black_gold_content"));
                    announcement.setBannerUrl(jsonObject.optString("banner_url"));
                    announcement.setButtonName(jsonObject.optString("button_name"));
                    announcement.setButtonUrl(jsonObject.optString("button_url"));
                    // The pop-up fields are ints except pop_up_time, which is kept as text. Every
                    // int here, including id, defaults to 0 when absent.
                    announcement.setPopUpTimeType(jsonObject.optInt("pop_up_time_type"));
                    announcement.setPopUpTime(jsonObject.optString("pop_up_time"));
                    announcement.setPopUpRate(jsonObject.optInt("pop_up_rate"));
                    announcement.setIsJump(jsonObject.optInt("is_jump"));
                    announcement.setIsUse(jsonObject.optInt("is_use"));
                } else {
                    announcement.setCode(resultCode);
                    announcement.setMessage(resultMessage);
                }
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion jsonToAnnouncement JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * On code 0 with a data object, the password string is stored in a DataBean. Without data, or
     * on any other code, only code and message are set.
     */
    public static Object parseResetPwd(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            ResetPwdInfo resetPwdInfo = new ResetPwdInfo();
            toLog = resetPwdInfo;
            try {
                jsonObject = new JSONObject(response);
                resultCode = jsonObject.optInt("code");
                resultMessage = jsonObject.optString("message");
                if (resultCode != 0) {
                    resetPwdInfo.setCode(resultCode);
                    resetPwdInfo.setMessage(resultMessage);
                    return toLog;
                }
                LeLanLog.d("JSONConversion jsonConverToLeLanInfo code=" + resultCode);
                LeLanLog.d("JSONConversion jsonConverToLeLanInfo message=" + resultMessage);
                jsonObject = jsonObject.optJSONObject("data");
                if (jsonObject != null) {
                    resetPwdInfo.setCode(resultCode);
                    resetPwdInfo.setMessage(resultMessage);
                    ResetPwdInfo.DataBean dataBean = new ResetPwdInfo.DataBean();
                    dataBean.setPassword(jsonObject.optString("password"));
                    resetPwdInfo.setData(dataBean);
                } else {
                    resetPwdInfo.setCode(resultCode);
                    resetPwdInfo.setMessage(resultMessage);
                }
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion converToUser JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * Gson path with success code 0 that maps into ReportBean. On a non-zero code the bean made
     * above gets code and message only.
     */
    public static Object parseReport(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            ReportBean reportBean = new ReportBean();
            toLog = reportBean;
            try {
                JSONObject responseJson = new JSONObject(response);
                resultCode = responseJson.optInt("code");
                resultMessage = responseJson.optString("message");
                if (resultCode != 0) {
                    reportBean.setCode(resultCode);
                    reportBean.setMessage(resultMessage);
                } else {
                    toLog = new Gson().fromJson(response, ReportBean.class);
                }
            } catch (Exception e) {
                new StringBuilder().append("JSONConversion jsonToReportConfig JSONException ").append(e.toString());
                LeLanLog.d("JSONConversion jsonToReportConfig JSONException " + e);
                // The catch sets toLog after logging, so an unparsable response or a Gson error
                // returns the empty JSONObject.
                toLog = jsonObject;
            }
        }
        return toLog;
    }

    /**
     * Gson path with success code 0 that maps into ReportAnalysisBean. On a non-zero code the bean
     * made above gets code and message only.
     */
    public static Object parseReportAnalysis(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            ReportAnalysisBean reportAnalysisBean = new ReportAnalysisBean();
            toLog = reportAnalysisBean;
            try {
                JSONObject responseJson = new JSONObject(response);
                resultCode = responseJson.optInt("code");
                resultMessage = responseJson.optString("message");
                if (resultCode != 0) {
                    reportAnalysisBean.setCode(resultCode);
                    reportAnalysisBean.setMessage(resultMessage);
                } else {
                    toLog = new Gson().fromJson(response, ReportAnalysisBean.class);
                }
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion jsonToReportConfig JSONException " + e);
            }
        }
        return toLog;
    }

    /**
     * Same Gson-first order as parseActiveCodeStatus, using the msg key. Every code produces a
     * Gson-mapped UserProtocolBean, and a non-zero code then has its code and message replaced by
     * the values read here.
     */
    public static Object parseUserProtocol(String response) {
        Object toLog = null;
        if (!TextUtils.isEmpty(response)) {
            JSONObject jsonObject = new JSONObject();
            try {
                JSONObject responseJson = new JSONObject(response);
                resultCode = responseJson.optInt("code");
                resultMessage = responseJson.optString("msg");
                UserProtocolBean userProtocolBean = new Gson().fromJson(response, UserProtocolBean.class);
                toLog = userProtocolBean;
                if (resultCode != 0) {
                    userProtocolBean.setCode(resultCode);
                    userProtocolBean.setMessage(resultMessage);
                }
            } catch (Exception e) {
                toLog = jsonObject;
                LeLanLog.d("JSONConversion jsonToVerGetUserProtocol JSONException " + e);
            }
        }
        return toLog;
    }
}
