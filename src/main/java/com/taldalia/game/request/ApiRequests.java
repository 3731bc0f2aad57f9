/*
 * Wraps the SDK's server calls in static methods. Each method either takes a parameter map or
 * builds one, runs a single WebServerApi call in the background step of a LeLanAsyncTask builder,
 * and passes the parsed bean, or null, to a listener in the post-execute step. Login results go
 * through checkActivationCode, which may hold the login in the two pending fields until
 * completeActiveCodeLogin is called. The zone, role, report and time-list methods sign their own
 * maps: they sort and encode the map, turn %2A back into *, append a key, take a lowercased SHA-1
 * and store it as "sign". Some post-execute steps write shared state in LeLanConfig, LeLanSDK and
 * FloatBallManager.
 */
package com.taldalia.game.request;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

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
import com.taldalia.game.bean.SelectPhone;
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
import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.api.UrlConstants;
import com.taldalia.game.api.ParamBuilder;
import com.taldalia.game.dialog.MessageDialog;
import com.taldalia.game.ecology.EcologyInfoManager;
import com.taldalia.game.floatball.FloatBallManager;
import com.taldalia.game.listener.AllbackinfoListener;
import com.taldalia.game.listener.AuthenticationListener;
import com.taldalia.game.listener.CheckActiveCodeLoginStatusListener;
import com.taldalia.game.listener.CheckActiveCodeStatusListener;
import com.taldalia.game.listener.CheckRedActStatusListener;
import com.taldalia.game.listener.CheckZoneStatusListener;
import com.taldalia.game.listener.GetAgeListener;
import com.taldalia.game.listener.GetDeviceIdListener;
import com.taldalia.game.listener.GetQrCodeInfoListener;
import com.taldalia.game.listener.GetReportAnalysisListener;
import com.taldalia.game.listener.GetReportConfigListener;
import com.taldalia.game.listener.GetRhSettingConfigListener;
import com.taldalia.game.listener.GetRoleListInfoListener;
import com.taldalia.game.listener.GetSDKTimeListener;
import com.taldalia.game.listener.GetTimeListInfoListener;
import com.taldalia.game.listener.Loginlistener;
import com.taldalia.game.listener.NumberVerifyListener;
import com.taldalia.game.listener.PaySubmitListener;
import com.taldalia.game.listener.PhoneBindListener;
import com.taldalia.game.listener.QueryRealNameInfoListener;
import com.taldalia.game.listener.RefreshTokenListener;
import com.taldalia.game.listener.Registerlistener;
import com.taldalia.game.listener.ResetPwdListener;
import com.taldalia.game.listener.SDKConfigListener;
import com.taldalia.game.listener.ScanVerifyListener;
import com.taldalia.game.listener.SmsCodelistener;
import com.taldalia.game.listener.StartZoneListener;
import com.taldalia.game.listener.UpdateInfoListener;
import com.taldalia.game.listener.UserProtocolListener;
import com.taldalia.game.listener.WebPayInitCallback;
import com.taldalia.game.listener.ZfbLoginBindingListener;
import com.taldalia.game.listener.ZfbLogininfoListener;
import com.taldalia.game.ui.activity.ActiveCodeActivity;
import com.taldalia.game.ui.activity.AnnouncementActivity;
import com.taldalia.game.ui.activity.MainLoginActivity;
import com.taldalia.game.ui.activity.ShowLoginPromptActivity;
import com.taldalia.game.utils.ActivityUtil;
import com.taldalia.game.utils.NativeUtils;
import com.taldalia.game.utils.RefreshTokenUtils;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.Watermark;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPostExecute;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.asynctask.LeLanAsyncTask;
import com.taldalia.game.utils.encryption.URLSortAndEncode;
import com.taldalia.game.utils.log.LeLanLog;
import com.sywl.tools.ApplicationInformationUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.shushu.autosize.AutoSizeCompat;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, and the public static fields are shared by all callers, so any state set
 * here lasts across separate login attempts.
 */
public class ApiRequests {
    public static final String ASYNC_TAG = "Asynchronous";
    /**
     * Set only when the activation check answers need_activation_code, and read by
     * completeActiveCodeLogin. Nothing in this class clears it.
     */
    public static Loginlistener pendingLoginListener;
    /**
     * The login result parked with pendingLoginListener. completeActiveCodeLogin adds the
     * activation extension to this same object before handing it on, so the parked reference is
     * what the listener finally receives.
     */
    public static LoginData pendingLoginData;
    public static List<SelectPhone> mList = new ArrayList<>();
     /**
      * Hands the login to checkActivationCode, which either delivers it at once or runs the
      * activation check first. deliverLoginData does the same thing with its two arguments in the
      * opposite order.
      */
     public static void deliverLogin(Loginlistener loginlistener, LoginData loginData) {
         checkActivationCode(loginlistener, loginData);

    }

    /**
     * Builds the request map itself from a phone number and an int SMS type, so callers never
     * handle the key names. The listener's success callback is used for every outcome, including a
     * null result.
     */
    public static void sendSmsCode(String phoneNumber, int smsType, SmsCodelistener smsCodelistener) {
        Map<String, String> params = new HashMap<>();
        // The int type is mapped to its server string by LeLanConfig.getsms_type before it goes
        // into the map, so callers pass the SDK's numeric constant and not the raw value.
        params.put("sms_type", LeLanConfig.getsms_type(smsType));
        params.put("phone_number",phoneNumber);
        //请求网络数据
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
                    @Override
                    public Allbackinfo doInBackground(IPublishProgress<Integer> publish, Void... params1) {
                        // Starts as null so that a caught encoding failure passes null on to the
                        // listener instead of a partial object.
                        Allbackinfo allbackinfo = null;
                        try {
                            // Only UnsupportedEncodingException is caught around this call. Any
                            // other exception is not handled in this method.
                            allbackinfo = WebServerApi.getVerifyCode(params);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return allbackinfo;
                    }
                })
                .setPostExecute(new IPostExecute<Allbackinfo>() {
                    @Override
                    public void onPostExecute(Allbackinfo result) {
                        // The raw result, which may be null, goes to the listener unchanged.
                        // Checking the code field is left to the listener.
                        smsCodelistener.ongetsmscodesuccess(result);
                    }
                })
                .start();
    }

    /**
     * Sends a step report and only logs the outcome, with no listener. Callers cannot tell whether
     * the upload succeeded.
     */
    public static void reportStepLog(final Map<String, String> params) {

        //请求网络数据
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
                    @Override
                    public Allbackinfo doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                        Allbackinfo allbackinfo = null;
                        try {
                            // The timestamps logged before and after the call show in the log how
                            // long the upload took.
                            LeLanLog.d("reportStepLog doInBackground before times=" + System.currentTimeMillis());
                            allbackinfo = WebServerApi.uploadStep(params);
                            LeLanLog.d("reportStepLog doInBackground times=" + System.currentTimeMillis());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        return allbackinfo;
                    }
                })
                .setPostExecute(new IPostExecute<Allbackinfo>() {
                    @Override
                    public void onPostExecute(Allbackinfo result) {
                        // The server's code and message are only written to the log here. Nothing
                        // in the SDK's state changes because of them.
                        LeLanLog.d("AsynOptionUtils reportStepLog result=" + result.getCode());
                        LeLanLog.d("message=" + result.getMessage());
                        LeLanLog.d("reportStepLog onPostExecute times=" + System.currentTimeMillis());

                    }
                })
                .start();
    }
    /**
     * Uploads the online-time map and passes the reply to the listener. getSdkTimes is the
     * matching read call.
     */
    public static void setSdkOnlineTime(final Map<String, String> params, final AllbackinfoListener listener) {

        //请求网络数据
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
                    @Override
                    public Allbackinfo doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                        Allbackinfo allbackinfo = null;
                        try {
                            LeLanLog.d("setSDKOnlineTime doInBackground before times=" + System.currentTimeMillis());
                            // An encoding failure is caught here and leaves allbackinfo as null.
                            allbackinfo = WebServerApi.settingOnlineTime(params);
                            LeLanLog.d("setSDKOnlineTime doInBackground times=" + System.currentTimeMillis());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        return allbackinfo;
                    }
                })
                .setPostExecute(new IPostExecute<Allbackinfo>() {
                    @Override
                    public void onPostExecute(Allbackinfo allbackinfo) {
                        LeLanLog.d("message=" + allbackinfo.getMessage());

                        // The reply goes to the listener's success callback, and the message is
                        // logged just before it.
                        listener.allbackinfosuccess(allbackinfo);
                    }
                })
                .start();
    }
    /**
     * Sends the caller's map to WebServerApi.verifyToken and returns the reply through the
     * listener's success callback, which may receive null after an encoding failure.
     */
    public static void postAllbackInfo(final Map<String, String> params, final AllbackinfoListener listener) {
        //请求网络数据
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
                    @Override
                    public Allbackinfo doInBackground(IPublishProgress<Integer> publish, Void... params1) {
                        Allbackinfo allbackinfo = null;
                        try {
                            // Only UnsupportedEncodingException is caught, leaving the result
                            // null.
                            allbackinfo = WebServerApi.verifyToken(params);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return allbackinfo;

                    }
                })
                .setPostExecute(new IPostExecute<Allbackinfo>() {
                    @Override
                    public void onPostExecute(Allbackinfo result) {
                        // The listener has an error callback, but this method does not call it. A
                        // null result arrives through the success callback.
                        listener.allbackinfosuccess(result);
                    }
                })
                .start();
    }

    /**
     * Thin wrapper around openQqGroupIntent, used by the activation dialog's confirm button.
     */
    public static void joinQqGroup(String groupkey) {
            openQqGroupIntent(groupkey);
    }

    /**
     * Logs in through WebServerApi.accountLogout with a numeric login type. The LoginData result
     * goes to LoginPostExecute, together with the context, the same type and the same map, for
     * further handling.
     */
    public static void loginByType(Context context, final Map<String, String> params, final int type, final Loginlistener loginlistener) {
        //请求网络数据
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, LoginData>() {
                    @Override
                    public LoginData doInBackground(IPublishProgress<Integer> publish, Void... params1) {
                        LoginData loginData = null;
                        try {
                            // The ad parameters from ParamBuilder are merged into the caller's own
                            // map in the background step. After that the map still holds them, and
                            // LoginPostExecute receives the modified map. If the caller's map
                            // already has one of those keys, the ad value replaces it.
                            params.putAll(ParamBuilder.getInstance().getAdParams(context));
                            // The type argument passes straight through to the API call. An
                            // encoding failure leaves loginData null for the post-execute handler.
                            loginData = WebServerApi.accountLogout(params, type);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return loginData;
                    }
                })
                .setPostExecute(new LoginPostExecute(context, type, params, loginlistener))
                .start();
    }

    /**
     * 获取短信验证码接口
     */

    public static void requestSmsCode(Map<String, String> params, final SmsCodelistener smsCodelistener) {
        //请求网络数据
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
                    // Unlike sendSmsCode, the caller supplies the whole map here, so the sms_type
                    // and phone_number keys and their values are the caller's job.
                    @Override
                    public Allbackinfo doInBackground(IPublishProgress<Integer> publish, Void... params1) {
                        Allbackinfo SmsCodeInfo = null;
                        try {
                            // This uses the same endpoint wrapper as sendSmsCode. Only the way the
                            // parameters are assembled differs.
                            SmsCodeInfo = WebServerApi.getVerifyCode(params);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        return SmsCodeInfo;
                    }
                })
                .setPostExecute(new IPostExecute<Allbackinfo>() {
                    @Override
                    public void onPostExecute(Allbackinfo result) {
                        // The result, possibly null, goes straight to the listener's success
                        // callback.
                        smsCodelistener.ongetsmscodesuccess(result);
                    }
                })
                .start();


    }


    /**
     * Queries an order's state. It is one of the few simple wrappers that send a null result to
     * the listener's error callback instead of its success callback.
     */
    public static void queryPayOrder(final Map<String, String> params, final AllbackinfoListener listener) {

        //请求网络数据
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
                    @Override
                    public Allbackinfo doInBackground(IPublishProgress<Integer> publish, Void... params1) {
                        Allbackinfo queryPayOrderInfo = null;
                        try {
                            LeLanLog.d("queryPayOrder doInBackground before times = " + System.currentTimeMillis());
                            // Here any Exception is caught, not just the encoding one, so a
                            // network or parsing failure also ends up as a null result.
                            queryPayOrderInfo = WebServerApi.queryPayOrder(params);
                            LeLanLog.d("queryPayOrder doInBackground after times = " + System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return queryPayOrderInfo;
                    }
                })
                .setPostExecute(new IPostExecute<Allbackinfo>() {
                    @Override
                    public void onPostExecute(Allbackinfo result) {

                        // A null result, caused by any caught exception, calls allbackinfoerror.
                        // Any non-null reply goes to allbackinfosuccess, whatever its code.
                        if (result == null) {
                            listener.allbackinfoerror();
                        } else {
                            listener.allbackinfosuccess(result);
                        }

                    }
                })
                .start();


    }


    /**
     * 绑定手机短信验证
     */


    public static void bindPhone(Map<String, String> params, final PhoneBindListener bindlistener) {

        // Sends the phone-binding map to WebServerApi.phoneBinding. bindPhoneWithMap uses the same
        // listener type with a different endpoint.
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Bindphone>() {
                    @Override
                    public Bindphone doInBackground(IPublishProgress<Integer> publish, Void... params1) {


                        Bindphone Bindphone = null;
                        try {

                            // Only UnsupportedEncodingException is caught, which leaves the result
                            // null.
                            Bindphone = WebServerApi.phoneBinding(params);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return Bindphone;
                    }
                })
                .setPostExecute(new IPostExecute<Bindphone>() {
                    @Override
                    public void onPostExecute(Bindphone result) {

                        // The success callback receives the result even when it is null. Checking
                        // the code is left to the listener.
                        bindlistener.phonebindsucces(result);
                    }
                })
                .start();

    }


    /**
     * 微信获取用户信息
     */


    public static void queryLoginData(final Context context, final Map<String, String> params, final Loginlistener loginlistener) {

        // Sends the caller's map to WebServerApi.wechatLogin. LoginRetryHandler, which also
        // receives the context and the same map, handles the result.
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, LoginData>() {
                    @Override
                    public LoginData doInBackground(IPublishProgress<Integer> publish, Void... params1) {
                        LoginData loginData = null;
                        try {
                            LeLanLog.d("queryPayOrder doInBackground before times = " + System.currentTimeMillis());
                            // Any Exception during the call is caught and printed, so the handler
                            // gets null instead of an exception.
                            loginData = WebServerApi.wechatLogin(params);
                            LeLanLog.d("queryPayOrder doInBackground after times = " + System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return loginData;
                    }
                })
                .setPostExecute(
                        new LoginRetryHandler(context, params, loginlistener)
                )
                .start();
    }

    /**
     * 重置密码
     */

    public static void resetPassword(final Map<String, String> params, final ResetPwdListener resetlistener) {

        // Calls WebServerApi.getVerifyCodeResetPassword. The separate submitResetPassword calls
        // WebServerApi.resetPassword, and both report through the same ResetPwdListener callback.
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, ResetPwdInfo>() {
                    @Override
                    public ResetPwdInfo doInBackground(IPublishProgress<Integer> publish, Void... params1) {
                        ResetPwdInfo resetPwdInfo = null;
                        try {
                            // Only the encoding exception is caught here. It leaves resetPwdInfo
                            // null for the listener.
                            resetPwdInfo = WebServerApi.getVerifyCodeResetPassword(params);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        return resetPwdInfo;
                    }
                })
                .setPostExecute(new IPostExecute<ResetPwdInfo>() {
                    @Override
                    public void onPostExecute(ResetPwdInfo result) {
                        // The listener gets the result, null or not, through getresetpswsucceess.
                        resetlistener.getresetpswsucceess(result);
                    }
                })
                .start();
    }


    /**
     * 请求红点信息，有代金券时显示红点
     */

    public static void requestRedDotInfo(final Map<String, String> params) {
        // Reads the red-dot JSON as a raw string and parses it itself instead of using a bean. Its
        // only effect is to set the two red-dot flags in LeLanConfig.
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, String>() {
                    @Override
                    public String doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                        // Starts as the empty string rather than null, so an encoding failure
                        // returns "" and the post-execute step exits early.
                        String result = "";

                        try {
                            LeLanLog.d("//        }\n" + System.currentTimeMillis());
                            result = WebServerApi.obtainRedDot(params);
                            LeLanLog.d("redDotInfoObtain doInBackground times=" + System.currentTimeMillis());
                            LeLanLog.d("AsynOptionUtils redDotInfoObtain result=" + result);

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return result;
                    }
                })
                .setPostExecute(new IPostExecute<String>() {
                    @Override
                    public void onPostExecute(String result) {
                        LeLanLog.d("redDotInfoObtain onPostExecute times=" + System.currentTimeMillis());
                        LeLanLog.d("AsynOptionUtils redDotInfoObtain result=" + result);
                        // An empty or null body stops here before parsing, so the flags keep
                        // whatever values they already had.
                        if (result == null || result.equals(""))
                            return;
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // optInt returns 0 when the code key is missing, so a body with no
                            // code counts the same as a success code of 0.
                            int code = jsonObject.optInt("code");
                            String message = jsonObject.optString("message");
                            LeLanLog.d("AsynOptionUtils redDotInfoObtain onPostExecute code=" + code);
                            // Only code 0 leads to the flags. Any other code, or a JSONException
                            // from a malformed body, leaves them unchanged.
                            if (code == 0) {
                                JSONObject redDotData = jsonObject.optJSONObject("data");
                                LeLanLog.d("AsynOptionUtils redDotInfoObtain onPostExecute redDotData=" + redDotData);
                                JSONObject jsonObject1 = redDotData.optJSONObject("coupon");
                                LeLanLog.d("AsynOptionUtils redDotInfoObtain onPostExecute jsonObject1=" + jsonObject1);
                                // The flags are only ever set to true here, never reset. For
                                // example, {"code":0,"data":{"coupon":{}}} sets both flags, while
                                // {"code":0,"data":{}} leaves them as they were.
                                if (jsonObject1 != null) {
                                    LeLanLog.d("AsynOptionUtils redDotInfoObtain onPostExecute jsonObject1!=null");
                                    LeLanConfig.is_admin_dot = true;
                                    LeLanConfig.is_float_ball_dot = true;
                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                })
                .start();
    }


    /**
     * 设置QQ群
     */
    public static void openQqGroupIntent(String groupKey) {

        // Builds a deep-link intent in which groupKey is appended directly to an already
        // percent-encoded query. The key is not encoded again, so it must already be safe to use
        // in a URL.
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp" + "%26p%3Dandroid%26k%3D" + groupKey));
        // FLAG_ACTIVITY_NEW_TASK starts the target activity in its own task, separate from the
        // SDK's activity stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If no installed app handles this URI scheme, startActivity throws. The catch turns
            // that into a toast instead of a crash.
            LeLanSDK.getInstance().getContext().startActivity(intent);

        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            ToastUtil.showInfo(LeLanSDK.getInstance().getContext(), "未安装QQ或安装的版本不支持");
        }
    }


    /**
     * 获取悬浮球消息读取接口
     */


    public static void requestSphereMsgStatus() {
        // Reads LeLanConfig.login_token once, when the method is called, so a token refreshed
        // after this call is not used for this request.
        Map<String, String> params = new HashMap<>();
        params.put("token", LeLanConfig.login_token);
        //请求网络数据
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, SphereMsgStatusBean>() {
                    @Override
                    public SphereMsgStatusBean doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                        SphereMsgStatusBean sphereMsgStatusBean = null;
                        try {
                            LeLanLog.d("redSphereMsgStatus doInBackground before times=" + System.currentTimeMillis());
                            sphereMsgStatusBean = WebServerApi.readSphereMsgStatus(params);
                            LeLanLog.d("redSphereMsgStatus doInBackground times=" + System.currentTimeMillis());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        return sphereMsgStatusBean;
                    }
                })
                .setPostExecute(new IPostExecute<SphereMsgStatusBean>() {
                    @Override
                    public void onPostExecute(SphereMsgStatusBean result) {
                        // The bean is stored in LeLanSDK even when it is null, which replaces any
                        // earlier message status.
                        LeLanSDK.getInstance().setSphereMsgStatusBean(result);
                        // Any exception from refreshing the float ball is discarded, so the stored
                        // bean stays in place even if the refresh fails.
                        try {
                            FloatBallManager.getInstance().refreshMsgStatus();
                        } catch (Exception e) {

                        }
                    }
                })
                .start();
    }

    /**
     * Same as deliverLogin with the parameters swapped. Both lead to checkActivationCode.
     */
    public static void deliverLoginData(LoginData loginData, Loginlistener loginlistener) {

        checkActivationCode(loginlistener, loginData);

    }


    /**
     * Builds the same sms_type and phone_number map as sendSmsCode but sends it to
     * WebServerApi.specialGetVerifyCode.
     */
    public static void sendSmsCodeByType(String phoneNumber, int smsType, SmsCodelistener smsCodelistener) {
        Map<String, String> params = new HashMap<>();
        params.put("sms_type", LeLanConfig.getsms_type(smsType));
        params.put("phone_number",phoneNumber);
        //请求网络数据
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
                    @Override
                    public Allbackinfo doInBackground(IPublishProgress<Integer> publish, Void... params1) {
                        Allbackinfo allbackinfo = null;
                        try {
                            // An encoding failure leaves the result null, and null is then passed
                            // to ongetsmscodesuccess.
                            allbackinfo = WebServerApi.specialGetVerifyCode(params);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return allbackinfo;
                    }
                })
                .setPostExecute(new IPostExecute<Allbackinfo>() {
                    @Override
                    public void onPostExecute(Allbackinfo result) {
                        smsCodelistener.ongetsmscodesuccess(result);
                    }
                })
                .start();
    }


    /**
     * 扫码校验接口
     *
     * @param params
     * @param scanVerifyListener
     */
    public static void verifyScanCode(final Map<String, String> params, final ScanVerifyListener scanVerifyListener) {

        //请求网络数据
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
                    // Before the call, the map is wrapped by ParamBuilder.buildAesParams with the
                    // SCAN_VERIFY_LOGIN_URL constant. It is the only request in this class that
                    // prepares its map this way.
                    @Override
                    public Allbackinfo doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                        Allbackinfo allbackinfo = null;
                        try {
                            // The caller's map is wrapped and not sent as is. The result, or null
                            // after an encoding failure, goes to scanVerifySuccess.
                            allbackinfo = WebServerApi.scanVerifyLogin(ParamBuilder.getInstance().buildAesParams(UrlConstants.SCAN_VERIFY_LOGIN_URL,params));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        return allbackinfo;
                    }
                })
                .setPostExecute(new IPostExecute<Allbackinfo>() {
                    @Override
                    public void onPostExecute(Allbackinfo result) {
                        scanVerifyListener.scanVerifySuccess(result);
                    }
                })
                .start();
    }


    /**
     * Despite its name, this calls WebServerApi.noGrowPayCheck and reports through an
     * AllbackinfoListener. verifyScan is the method that calls WebServerApi.scanVerify.
     */
    public static void scanVerify(final Map<String, String> params, final AllbackinfoListener scanVerifyListener) {

        //请求网络数据
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
                    @Override
                    public Allbackinfo doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                        Allbackinfo allbackinfo = null;
                        try {
                            LeLanLog.d("scanVerify doInBackground before times=" + System.currentTimeMillis());
                            // Only the encoding exception is caught, and it leaves allbackinfo
                            // null.
                            allbackinfo = WebServerApi.noGrowPayCheck(params);
                            LeLanLog.d("scanVerify doInBackground times=" + System.currentTimeMillis());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        return allbackinfo;
                    }
                })
                .setPostExecute(new IPostExecute<Allbackinfo>() {
                    @Override
                    public void onPostExecute(Allbackinfo allbackinfo) {
                        LeLanLog.d("message=" + allbackinfo.getMessage());

                        scanVerifyListener.allbackinfosuccess(allbackinfo);
                    }
                })
                .start();
    }

    /**
     * A variant of requestSmsCode that takes a map and sends it to
     * WebServerApi.specialGetVerifyCode instead of getVerifyCode.
     */
    public static void requestSmsCodeWithMap(Map<String, String> params, final SmsCodelistener smsCodelistener) {
        //请求网络数据
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
                    @Override
                    public Allbackinfo doInBackground(IPublishProgress<Integer> publish, Void... params1) {
                        Allbackinfo allbackinfo = null;
                        try {
                            // A caught encoding failure makes the listener receive null.
                            allbackinfo = WebServerApi.specialGetVerifyCode(params);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return allbackinfo;
                    }
                })
                .setPostExecute(new IPostExecute<Allbackinfo>() {
                    @Override
                    public void onPostExecute(Allbackinfo result) {
                        smsCodelistener.ongetsmscodesuccess(result);
                    }
                })
                .start();
    }

    /**
     * Looks up real-name data for a token and refreshes an expired token itself. The listener gets
     * either the final RealName reply or null.
     */
    public static void queryRealName(String token, final QueryRealNameInfoListener queryRealNameInfoListener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);

        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, RealName>() {
                    @Override
                    public RealName doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                        RealName realname = null;
                        try {
                            realname = WebServerApi.getRealNameData(params);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        return realname;
                    }
                })
                .setPostExecute(new IPostExecute<RealName>() {
                    @Override
                    public void onPostExecute(RealName realName) {
                        // Code 1003 starts a token refresh instead of being passed on. Any other
                        // reply, including null, goes straight to the listener.
                        if (realName != null && realName.getCode() == 1003) {
                            RefreshTokenUtils.getInstance().refreshToken(new RefreshTokenUtils.RefreshListener() {
                                @Override
                                public void onRefreshSuccess(String token) {
                                    // After a refresh, the whole query runs again with the new
                                    // token. For example, a 1003 reply, then a refresh that yields
                                    // token T2, then queryRealName(T2) sends its result to the
                                    // same listener.
                                    queryRealName(token, queryRealNameInfoListener);
                                }

                                @Override
                                public void onRefreshFailure(int failureCode, String msg) {
                                    // If the refresh fails, the listener gets null, the same value
                                    // a failed request would give.
                                    queryRealNameInfoListener.queryRealNameResult(null);
                                }
                            });
                        } else {
                            queryRealNameInfoListener.queryRealNameResult(realName);
                        }
                    }
                })
                .start();


    }

    /**
     * Logs in with WebServerApi.tapLogin. On a usable result it saves the user, shows a login
     * prompt screen and then hands the login to the activation check.
     */
    public static void tapLogin(final Context context, final Map<String, String> params, final Loginlistener loginlistener) {
        //请求网络数据
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, LoginData>() {
                    @Override
                    public LoginData doInBackground(IPublishProgress<Integer> publish, Void... params1) {
                        LoginData loginData = null;
                        try {
                            LeLanLog.d("tapLogin doInBackground before times = " + System.currentTimeMillis());
                            // Any Exception from the call is caught, leaving loginData null.
                            loginData = WebServerApi.tapLogin(params);
                            LeLanLog.d("tapLogin doInBackground after times = " + System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return loginData;
                    }
                })
                .setPostExecute(new IPostExecute<LoginData>() {
                    @Override
                    public void onPostExecute(LoginData result) {
                        try {
                            // Only a result whose data is present and whose user_type is not empty
                            // goes on. In every other case the listener is never called.
                            if (result.getData() != null) {
                                LoginData.DataBean dataBean = result.getData();
                                if (!TextUtils.isEmpty(dataBean.getUser_type())) {
                                    // The login data is saved before the prompt opens and before
                                    // the activation check runs, so it is saved even if the
                                    // activation check later stops the login.
                                    UserUtils.getInstance().saveLoginData(LeLanSDK.getInstance().getContext(), dataBean);
                                    LeLanLog.d("execute ShowLoginPromptActivity");
                                    Intent mIntent = new Intent(context, ShowLoginPromptActivity.class);
                                    // Adding the values to "" turns a null into the text "null"
                                    // instead of leaving out the extra. For example, a null show
                                    // name is sent as "null".
                                    mIntent.putExtra("loginUsernameText", "" + dataBean.getShow_name());
                                    mIntent.putExtra("mImgShowpath", "" + dataBean.getUser_type());
                                    context.startActivity(mIntent);
                                    // The prompt activity is started before deliverLogin, so it
                                    // opens before any activation dialog or success callback.
                                    deliverLogin(loginlistener, result);
                                }

                            }
                        } catch (Exception e) {
                            // A null result throws inside the try block and lands here. Since
                            // result is null, no toast is shown. For a non-null result the server
                            // message is shown instead.
                            e.printStackTrace();
                            if (result != null) {
                                ToastUtil.showInfo(context, result.getMessage());
                            }
                        }


                    }
                })
                .start();


    }

    /**
     * Fetches the user's age for a token and always answers with an int. 0 is the value for every
     * failure and for a missing age.
     */
    public static void queryAge(final String token, final GetAgeListener getAgeListener) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        //请求网络数据
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Antiaddiction>() {
                    @Override
                    public Antiaddiction doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                        Antiaddiction antiaddiction = null;
                        try {
                            antiaddiction = WebServerApi.getAge(params);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        return antiaddiction;
                    }
                })
                .setPostExecute(new IPostExecute<Antiaddiction>() {
                    @Override
                    public void onPostExecute(Antiaddiction result) {
                        LeLanLog.d("getAgeInfo code=" + result.getCode());
                        LeLanLog.d("getAgeInfo msg=" + result.getMessage());
                        int code = result.getCode();
                        String message = result.getMessage();

                        // Code 0 with data gives the real age. Code 0 without data gives 0, so a
                        // caller cannot tell "age 0" apart from "no age known".
                        if (code == 0) {
                            if (result.getData() != null) {
                                int age = result.getData().getAge();
                                getAgeListener.getAgeListenerSuccess(age);
                            } else {
                                getAgeListener.getAgeListenerSuccess(0);
                            }
                            return;
                        } else if (code == 1003) {
                            // Code 1003 refreshes the token and runs queryAge again with the new
                            // one, sending the later result to the same listener.
                            RefreshTokenUtils.getInstance().refreshToken(new RefreshTokenUtils.RefreshListener() {
                                @Override
                                public void onRefreshSuccess(String token) {
                                    queryAge(token, getAgeListener);
                                }

                                @Override
                                public void onRefreshFailure(int failureCode, String msg) {
                                    // A failed refresh answers 0 instead of reporting an error.
                                    getAgeListener.getAgeListenerSuccess(0);
                                }
                            });
                        } else {
                            // Any other code also answers 0.
                            getAgeListener.getAgeListenerSuccess(0);//0 为默认值
                        }

                    }
                })
                .start();
    }


    /**
     * 开启激活码校验时，先向服务端查询激活状态，再决定直接登录、弹出激活码窗口还是提示退出
     */
    public static void checkActivationCode(final Loginlistener loginListener, final LoginData loginData) {
        // The check runs only when loginData is non-null, its code is 0 and the init setting
        // lelanActiveCode equals "display". In every other case the listener's onLoginSuccess gets
        // loginData at once, even when it is null or has a non-zero code.
        if ((loginData != null) && (loginData.getCode() == 0) && ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanActiveCode()))) {
            LeLanLog.d("checkActivationCode -> check activation code");
            // The SDK's context is read now. The status callback uses it later for toasts and for
            // the dialog, so it may have finished by the time the reply arrives.
            final Activity context = LeLanSDK.getInstance().getContext();
            // 获取激活数据进行校验
            try {
                Map<String, String> params = new HashMap<>();
                // If getData() is null, this line throws. The outer catch shows a query-error
                // toast, and the listener is not called.
                params.put("token", loginData.getData().getToken());
                // The device string is sent with the token so the server can check the device as
                // well as the account.
                params.put("dev_str", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
                // Only the key names are logged, not the token or device values.
                LeLanLog.d("checkActivationCode params: " + params.keySet());
                // The status reply arrives later in a callback. The surrounding try only covers
                // building and starting the request, not the code inside the callback.
                checkActiveCodeLoginStatus(params, new CheckActiveCodeLoginStatusListener() {
                    @Override
                    public void checkActiveCodeLoginStatusCallBack(ActiveCodeLoginStatusBean loginStatusBean) {
                        int code = loginStatusBean.getCode();
                        String errorMsg = loginStatusBean.getMessage();
                        final ActiveCodeLoginStatusBean.DataBean dataBean = loginStatusBean.getData();
                        LeLanLog.d("checkActiveCodeLoginStatusCallBack, code=" + code + " errorMsg=" + errorMsg);
                        // A non-zero reply code skips the status switch entirely and only shows a
                        // toast. The login is neither delivered nor parked.
                        if (code == 0) {
                            final String status = dataBean.getCheckStatus();
                            final String notice = dataBean.getNotice();
                            LeLanLog.d("checkActiveCodeLoginStatusCallBack, status=" + status + " notice=" + notice);
                            switch (status) {
                                // This status parks the login and opens the activation-code screen
                                // instead of finishing the login. Someone must later call
                                // completeActiveCodeLogin to deliver it.
                                case "need_activation_code":
                                    LeLanLog.d("need_activation_code");
                                    // The pair is saved before the screen opens, so whatever
                                    // completes the activation can already reach both values.
                                    pendingLoginListener = loginListener;
                                    pendingLoginData = loginData;
                                    // The current activity, not the SDK context, is used both to
                                    // decide which activity survives and to launch
                                    // ActiveCodeActivity.
                                    Context activity = ActivityUtil.getInstance().getCurrentActivity();
                                    try {
                                        // Every activity except ones of the current class is
                                        // finished. Failures are caught, so the activation screen
                                        // still opens.
                                        ActivityUtil.getInstance().finishAllActivityExcept(activity.getClass());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Intent intent = new Intent(activity, ActiveCodeActivity.class);
                                    activity.startActivity(intent);
                                    break;
                                // The server accepts the login. The extension and an optional
                                // watermark are applied before the listener is told.
                                case "check_is_ok":
                                    // A non-empty extension is written into the login data before
                                    // onLoginSuccess, so the listener sees it. An empty one leaves
                                    // the field as it was.
                                    String activationTestNo = dataBean.getExtension();
                                    if (!TextUtils.isEmpty(activationTestNo)) {
                                        loginData.getData().setActive_code_extension(activationTestNo);
                                    }
                                    // The watermark appears only when the flag equals 1, and it
                                    // shows the activation test number.
                                    boolean isWatermark = dataBean.getActivation_test_show_watermark() == 1;
                                    if (isWatermark) {
                                        Watermark.getInstance().showSdkWaterMark(LeLanSDK.getInstance().getContext(), dataBean.getActivation_test_no());
                                    }
                                    // The success callback comes before the toast. Both use the
                                    // original loginData object, now carrying the extension.
                                    loginListener.onLoginSuccess(loginData);
                                    ToastUtil.showInfo(context, "激活码登录成功");
                                    break;
                                // All seven refusal statuses share one path: the other activities
                                // are closed, and a dialog shows the server's notice. The login
                                // listener is never called on this path.
                                case "account_id_mismatch":
                                case "game_not_testing":
                                case "activation_disabled":
                                case "not_allow_activation":
                                case "close_register":
                                case "dev_str_mismatch":
                                case "phone_disabled":
                                    LeLanLog.d("game_not_testing");

                                    // Read here so the click handler can decide whether to send
                                    // the user to the group before exiting.
                                    final String activation_test_guide_qq_group = dataBean.getActivation_test_guide_qq_group();
                                    // Unlike the need_activation_code case, this keeps the SDK
                                    // context's class rather than the current activity's, and it
                                    // has no try around it.
                                    ActivityUtil.getInstance().finishAllActivityExcept(LeLanSDK.getInstance().getContext().getClass());
                                    Dialog dialog = new MessageDialog.Builder(context)
                                            .setTitle("温馨提示")
                                            .setMessage(notice)
                                            .setPositiveButton("好的", new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // 加群
                                                    if (!TextUtils.isEmpty(activation_test_guide_qq_group) && (status.equals("game_not_testing") || status.equals("activation_disabled") || status.equals("close_register") || status.equals("not_allow_activation"))) {
                                                        // Only game_not_testing, activation_disabled,
                                                        // close_register and not_allow_activation send the
                                                        // user to the group, and only when a group key was
                                                        // returned. The other three statuses go straight to
                                                        // the exit.
                                                        joinQqGroup(activation_test_guide_qq_group);
                                                    }
                                                    // Whichever status caused the dialog, the confirm
                                                    // button ends the process right after the optional
                                                    // group jump.
                                                    System.exit(0);
                                                }
                                            }).setCloseListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            try {
                                                // Closing the dialog instead of confirming goes back
                                                // to MainLoginActivity without finishing the current
                                                // screen, so the user can try to log in again.
                                                StartActivityUtil.activityJumpNotFinish(LeLanSDK.getInstance().getContext(), MainLoginActivity.class);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }).create();
                                    // The dialog is shown only if the captured context still
                                    // exists and is not finishing. Otherwise nothing is shown and
                                    // the process keeps running.
                                    if (context != null && !context.isFinishing()) {
                                        if (dialog != null) {
                                            // The global density is converted through
                                            // AutoSizeCompat just before show, so the dialog is
                                            // laid out with the adapted density.
                                            AutoSizeCompat.autoConvertDensityOfGlobal(context.getResources());
                                            dialog.show();
                                        }
                                    }
                                    break;
                                // An unknown status shows the notice as a toast on the current
                                // activity and returns. The login is neither delivered nor parked.
                                default:
                                    ToastUtil.showInfo(ActivityUtil.getInstance().getCurrentActivity(), notice);
                                    return;
                            }
                        } else {
                            LeLanLog.d("checkActiveCodeLoginStatusCallBack \\w error code:" + code + " errorMsg:" + errorMsg);
                            // The toast includes the server's code, for example code 500 shows the
                            // query-error text followed by 500.
                            ToastUtil.showInfo(context, "激活状态查询错误，状态码: " + code);
                        }
                    }
                });
            } catch (Exception e) {
                // Reached only when an exception happens while building or starting the request,
                // such as missing login data. Exceptions inside the later callback are not caught
                // here.
                ToastUtil.showInfo(context, "激活码查询异常");
                LeLanLog.d("激活码查询异常：请检查激活数据");
                e.printStackTrace();
            }
        } else {
            // 激活检测关闭
            loginListener.onLoginSuccess(loginData);
        }
    }


    /**
     * Fetches payment setup through WebServerApi.paySetting and always answers through
     * getpayinitsuccess, with null after an encoding failure.
     */
    public static void requestWebPayInit(Map<String, String> params, final WebPayInitCallback initCallback) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, WebPayInit>() {
                    @Override
                    public WebPayInit doInBackground(IPublishProgress<Integer> publish, Void... params1) {
                        WebPayInit webPayInit = null;
                        try {
                            webPayInit = WebServerApi.paySetting(params);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return webPayInit;
                    }
                })
                .setPostExecute(new IPostExecute<WebPayInit>() {
                    @Override
                    public void onPostExecute(WebPayInit result) {
                        initCallback.getpayinitsuccess(result);
                    }
                })
                .start();

    }

    /**
     * Same listener and flow as bindPhone, but it sends the map to WebServerApi.oneKeyToBinding.
     */
    public static void bindPhoneWithMap(Map<String, String> params, final PhoneBindListener bindlistener) {

        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Bindphone>() {
                    @Override
                    public Bindphone doInBackground(IPublishProgress<Integer> publish, Void... params1) {
                        Bindphone Bindphone = null;
                        try {

                            Bindphone = WebServerApi.oneKeyToBinding(params);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return Bindphone;
                    }
                })
                .setPostExecute(new IPostExecute<Bindphone>() {
                    @Override
                    public void onPostExecute(Bindphone result) {

                        bindlistener.phonebindsucces(result);
                    }
                })
                .start();
    }

    /**
     * Registers an account with WebServerApi.accountRegister and passes the RegisterInfo, or null,
     * to onRegistersuccess.
     */
    public static void registerAccount(Map<String, String> params, final Registerlistener registerlistener) {

        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, RegisterInfo>() {
                    @Override
                    public RegisterInfo doInBackground(IPublishProgress<Integer> publish, Void... params1) {
                        RegisterInfo token = null;
                        try {
                            token = WebServerApi.accountRegister(params);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        return token;
                    }
                })
                .setPostExecute(new IPostExecute<RegisterInfo>() {
                    @Override
                    public void onPostExecute(RegisterInfo result) {
                        registerlistener.onRegistersuccess(result);
                    }
                })
                .start();
    }

    /**
     * Logs in with a stored token through WebServerApi.tokenLogin, then sends the result through
     * the activation check.
     */
    public static void login(Map<String, String> params, final Loginlistener loginlistener) {
        //请求网络数据
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, LoginData>() {
                    @Override
                    public LoginData doInBackground(IPublishProgress<Integer> publish, Void... params1) {
                        LoginData loginData = null;
                        try {
                            loginData = WebServerApi.tokenLogin(params);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        return loginData;
                    }
                })
                .setPostExecute(new IPostExecute<LoginData>() {
                    @Override
                    public void onPostExecute(LoginData result) {

                        // A null result fails the non-null test in checkActivationCode, so
                        // onLoginSuccess receives null directly.
                        deliverLogin(loginlistener, result);
                    }
                })
                .start();


    }

    /**
     * Sends the map to WebServerApi.refreshToken and passes the reply, or null, to
     * getnewtokensuccess. The automatic refresh in queryRealName and queryAge goes through
     * RefreshTokenUtils and not through this method.
     */
    public static void refreshToken2(Map<String, String> params, final RefreshTokenListener refreshTokenListener) {

        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, RefreshToken>() {
                    @Override
                    public RefreshToken doInBackground(IPublishProgress<Integer> publish, Void... params1) {
                        RefreshToken newtoken = null;
                        try {
                            newtoken = WebServerApi.refreshToken(params);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        return newtoken;
                    }
                })
                .setPostExecute(new IPostExecute<RefreshToken>() {
                    @Override
                    public void onPostExecute(RefreshToken result) {
                        refreshTokenListener.getnewtokensuccess(result);
                    }
                })
                .start();
    }

    /**
     * Delivers a login that checkActivationCode parked. Nothing happens unless both pending fields
     * are set.
     */
    public static void completeActiveCodeLogin(String extention) {
        if (pendingLoginListener != null && pendingLoginData != null) {
            if (!TextUtils.isEmpty(extention)) {
                // A non-empty extension replaces the one in the parked data. An empty one keeps
                // any value already there.
                pendingLoginData.getData().setActive_code_extension(extention);
            }
            // The pending fields are not cleared after delivery, so calling this again delivers
            // the same login a second time.
            pendingLoginListener.onLoginSuccess(pendingLoginData);
        }
    }

    /**
     * The second step of the reset flow. It calls WebServerApi.resetPassword and shares its
     * listener callback with resetPassword.
     */
    public static void submitResetPassword(final Map<String, String> params, final ResetPwdListener resetlistener) {

        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, ResetPwdInfo>() {
                    @Override
                    public ResetPwdInfo doInBackground(IPublishProgress<Integer> publish, Void... params1) {
                        ResetPwdInfo resetPwdInfo = null;
                        try {
                            resetPwdInfo = WebServerApi.resetPassword(params);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        return resetPwdInfo;
                    }
                })
                .setPostExecute(new IPostExecute<ResetPwdInfo>() {
                    @Override
                    public void onPostExecute(ResetPwdInfo result) {
                        resetlistener.getresetpswsucceess(result);
                    }
                })
                .start();

    }

    /**
     * 实名认证
     */

    public static void authenticate(final Map<String, String> params, final AuthenticationListener authlistener) {

        // Sends the caller's real-name map to WebServerApi.realNameAuth. getauthenticationsuccess
        // receives the result or, after an encoding failure, null.
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, AuthenticationInfo>() {
                    @Override
                    public AuthenticationInfo doInBackground(IPublishProgress<Integer> publish, Void... params1) {
                        AuthenticationInfo authenticationInfo = null;
                        try {
                            authenticationInfo = WebServerApi.realNameAuth(params);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        return authenticationInfo;
                    }
                })
                .setPostExecute(new IPostExecute<AuthenticationInfo>() {
                    @Override
                    public void onPostExecute(AuthenticationInfo result) {
                        authlistener.getauthenticationsuccess(result);
                    }
                })
                .start();

    }

    /**
     * Calls WebServerApi.getFacilityInfo and passes the result, possibly null, to
     * allbackinfosuccess.
     */
    public static void queryAllbackInfo(final Map<String, String> params, final AllbackinfoListener allbackinfoListener) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
                    @Override
                    public Allbackinfo doInBackground(IPublishProgress<Integer> publish, Void... params1) {
                        Allbackinfo alilbackinfo = null;
                        try {
                            alilbackinfo = WebServerApi.getFacilityInfo(params);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        return alilbackinfo;
                    }
                })
                .setPostExecute(new IPostExecute<Allbackinfo>() {
                    @Override
                    public void onPostExecute(Allbackinfo result) {
                        allbackinfoListener.allbackinfosuccess(result);
                    }
                })
                .start();
    }

    /**
     * Fetches an announcement and, when there is one, saves it and opens AnnouncementActivity.
     * There is no listener, so callers learn nothing about the outcome.
     */
    public static void obtainAnnouncement(final Map<String, String> params) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Announcement>() {
                    @Override
                    public Announcement doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                        Announcement announcement = null;
                        try {
                            LeLanLog.d("obtainAnnouncement doInBackground before times=" + System.currentTimeMillis());
                            // Any Exception is caught, so a failed request gives a null
                            // announcement.
                            announcement = WebServerApi.obtainAnnouncement(params);
                            LeLanLog.d("obtainAnnouncement doInBackground times=" + System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return announcement;
                    }
                })
                .setPostExecute(new IPostExecute<Announcement>() {
                    @Override
                    public void onPostExecute(Announcement result) {
                        try {
                            // The success code here is 1, not the 0 used elsewhere. A null result
                            // throws inside the try and is swallowed by the catch.
                            if (result.getCode() == 1) {
                                // Stored in LeLanConfig and in LeLanSDK before the activity
                                // starts, so AnnouncementActivity can read it from either place.
                                LeLanConfig.announcement = result;
                                LeLanSDK.getInstance().setAccouncement(result);
                                // Started from the SDK's context without FLAG_ACTIVITY_NEW_TASK,
                                // so it depends on that context being able to start activities
                                // directly.
                                Intent mIntent = new Intent(LeLanSDK.getInstance().getContext(), AnnouncementActivity.class);
                                LeLanSDK.getInstance().getContext().startActivity(mIntent);
                            } else {
                                LeLanLog.d("request announcement not exit.....");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                })
                .start();
    }

    /**
     * Calls WebServerApi.scanVerify, logs the code and message, then passes the result to
     * scanVerifySuccess.
     */
    public static void verifyScan(final Map<String, String> params, final ScanVerifyListener scanVerifyListener) {
        //请求网络数据
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, Allbackinfo>() {
                    @Override
                    public Allbackinfo doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                        Allbackinfo allbackinfo = null;
                        try {
                            LeLanLog.d("scanVerify doInBackground before times=" + System.currentTimeMillis());
                            allbackinfo = WebServerApi.scanVerify(params);
                            LeLanLog.d("scanVerify doInBackground times=" + System.currentTimeMillis());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                        return allbackinfo;
                    }
                })
                .setPostExecute(new IPostExecute<Allbackinfo>() {
                    @Override
                    public void onPostExecute(Allbackinfo result) {
                        LeLanLog.d("AsynOptionUtils reportStepLog result=" + result.getCode());
                        LeLanLog.d("message=" + result.getMessage());
                        LeLanLog.d("reportStepLog onPostExecute times=" + System.currentTimeMillis());
                        // The listener is called after the log lines, which read the result's code
                        // and message first.
                        scanVerifyListener.scanVerifySuccess(result);
                    }
                })
                .start();
    }

    /**
     * Fetches QR code data and passes the bean, or null after an encoding failure, to
     * getQrCodeInfoSuccess.
     */
    public static void getQrCodeInfo(final Map<String, String> params,final GetQrCodeInfoListener getQrCodeInfoListener) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, QrCodeInfo>() {
                    @Override
                    public QrCodeInfo doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                        QrCodeInfo qrCodeInfo = null;
                        try {
                            qrCodeInfo = WebServerApi.getQrCodeInfo(params);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return qrCodeInfo;
                    }
                })
                .setPostExecute(new IPostExecute<QrCodeInfo>() {
                    @Override
                    public void onPostExecute(QrCodeInfo qrCodeInfo) {
                        getQrCodeInfoListener.getQrCodeInfoSuccess(qrCodeInfo);
                    }
                })
                .start();
    }

    /**
     * Reads the online-time data that setSdkOnlineTime uploads, through
     * WebServerApi.getOnlineTime, and passes it to getTimeSuccess after logging its message.
     */
    public static void getSdkTimes(final Map<String, String> params,final GetSDKTimeListener listener) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, SDKTimeBean>() {
                    @Override
                    public SDKTimeBean doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                        SDKTimeBean timeBean = null;
                        try {
                            LeLanLog.d("getSDKTimes doInBackground before times=" + System.currentTimeMillis());
                            timeBean = WebServerApi.getOnlineTime(params);
                            LeLanLog.d("getSDKTimes doInBackground times=" + System.currentTimeMillis());
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return timeBean;
                    }
                })
                .setPostExecute(new IPostExecute<SDKTimeBean>() {
                    @Override
                    public void onPostExecute(SDKTimeBean timeBean) {
                        LeLanLog.d("message=" + timeBean.getMessage());
                        LeLanLog.d("reportStepLog onPostExecute times=" + System.currentTimeMillis());
                        listener.getTimeSuccess(timeBean);
                    }
                })
                .start();
    }

    /**
     * Requests a number verification code. Any Exception is caught and sent on as null to
     * onGetNumberVerifyCodeSuccess.
     */
    public static void getNumberVerifyCode(final Map<String, String> params,final NumberVerifyListener listener) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, NumberVerifyInfo>() {
                    @Override
                    public NumberVerifyInfo doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                        NumberVerifyInfo verifyInfo = null;
                        try {
                            LeLanLog.d("queryPayOrder doInBackground before times = " + System.currentTimeMillis());
                            verifyInfo = WebServerApi.getNumberVerifyCode(params);
                            LeLanLog.d("queryPayOrder doInBackground after times = " + System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return verifyInfo;
                    }
                })
                .setPostExecute(new IPostExecute<NumberVerifyInfo>() {
                    @Override
                    public void onPostExecute(NumberVerifyInfo numberVerifyInfo) {
                        listener.onGetNumberVerifyCodeSuccess(numberVerifyInfo);
                    }
                })
                .start();
    }

    /**
     * Loads the SDK configuration. Any Exception becomes a null result, which is passed to
     * onSdkConfigSuccess.
     */
    public static void getSdkConfig(final Map<String, String> params,final SDKConfigListener listener) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, SDKConfigInfo>() {
                    @Override
                    public SDKConfigInfo doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                        SDKConfigInfo sdkConfigInfo = null;
                        try {
                            LeLanLog.d("queryPayOrder doInBackground before times = " + System.currentTimeMillis());
                            sdkConfigInfo = WebServerApi.getSdkConfig(params);
                            LeLanLog.d("queryPayOrder doInBackground after times = " + System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return sdkConfigInfo;
                    }
                })
                .setPostExecute(new IPostExecute<SDKConfigInfo>() {
                    @Override
                    public void onPostExecute(SDKConfigInfo numberVerifyInfo) {
                        listener.onSdkConfigSuccess(numberVerifyInfo);
                    }
                })
                .start();
    }

    /**
     * Logs in through WebServerApi.qqLogin. The result goes to SilentLoginHandler together with
     * the context and the same map.
     */
    public static void queryLogin(final Context context, final Map<String, String> params, final Loginlistener loginlistener) {

        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, LoginData>() {
                    @Override
                    public LoginData doInBackground(IPublishProgress<Integer> publish, Void... params1) {
                        LoginData loginData = null;
                        try {
                            LeLanLog.d("queryPayOrder doInBackground before times = " + System.currentTimeMillis());
                            loginData = WebServerApi.qqLogin(params);
                            LeLanLog.d("queryPayOrder doInBackground after times = " + System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return loginData;
                    }
                })
                .setPostExecute(
                        new SilentLoginHandler(context, params, loginlistener)
                )
                .start();
    }

    /**
     * Checks for a version update. Any Exception becomes null, and updateInfoSuccess receives
     * whatever came back.
     */
    public static void checkUpdate(final Map<String, String> params,final UpdateInfoListener listener) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, UpdateBean>() {
                    @Override
                    public UpdateBean doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                        UpdateBean updateBean = null;
                        try {
                            updateBean = WebServerApi.versionUpdate(params);
                            LeLanLog.d("queryPayOrder doInBackground after times = " + System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return updateBean;
                    }
                })
                .setPostExecute(
                        new IPostExecute<UpdateBean>() {
                            @Override
                            public void onPostExecute(UpdateBean updateBean) {
                                listener.updateInfoSuccess(updateBean);
                            }
                        }
                )
                .start();
    }

    /**
     * Fetches authorisation info with WebServerApi.zfbAuthInfo. Any Exception becomes null for
     * zfbAuthinfoCallback.
     */
    public static void getZfbAuthInfo(final Map<String, String> params,final ZfbLogininfoListener listener) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, ZfbAuthInfoBean>() {
                    @Override
                    public ZfbAuthInfoBean doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                        ZfbAuthInfoBean zfbAuthInfoBean = null;
                        try {
                            zfbAuthInfoBean = WebServerApi.zfbAuthInfo(params);
                            LeLanLog.d("queryPayOrder doInBackground after times = " + System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return zfbAuthInfoBean;
                    }
                })
                .setPostExecute(
                        new IPostExecute<ZfbAuthInfoBean>() {
                            @Override
                            public void onPostExecute(ZfbAuthInfoBean infoBean) {
                                listener.zfbAuthinfoCallback(infoBean);
                            }
                        }
                )
                .start();
    }

    /**
     * Binds a login through WebServerApi.zfbBinding. Any Exception gives a null ZfbBindingBean to
     * zfbLoginBindingCallback.
     */
    public static void zfbLoginBinding(final Map<String, String> params,final ZfbLoginBindingListener listener) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, ZfbBindingBean>() {
                    @Override
                    public ZfbBindingBean doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                        ZfbBindingBean zfbBindingBean = null;
                        try {
                            zfbBindingBean = WebServerApi.zfbBinding(params);
                            LeLanLog.d("queryPayOrder doInBackground after times = " + System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return zfbBindingBean;
                    }
                })
                .setPostExecute(
                        new IPostExecute<ZfbBindingBean>() {
                            @Override
                            public void onPostExecute(ZfbBindingBean bindingBean) {
                                listener.zfbLoginBindingCallback(bindingBean);
                            }
                        }
                )
                .start();
    }

    /**
     * Checks red-activity status with WebServerApi.checkRedAct. Any Exception becomes null, which
     * is passed to checkRedActStatusCallBack.
     */
    public static void checkRedActStatus(final Map<String, String> params,final CheckRedActStatusListener listener) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, RedActStatusBean>() {
                    @Override
                    public RedActStatusBean doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                        RedActStatusBean redActStatusBean = null;
                        try {
                            redActStatusBean = WebServerApi.checkRedAct(params);
                            LeLanLog.d("queryPayOrder doInBackground after times = " + System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return redActStatusBean;
                    }
                })
                .setPostExecute(
                        new IPostExecute<RedActStatusBean>() {
                            @Override
                            public void onPostExecute(RedActStatusBean bindingBean) {
                                listener.checkRedActStatusCallBack(bindingBean);
                            }
                        }
                )
                .start();
    }

    /**
     * Calls WebServerApi.checkActiveCode and passes the bean, or null, to
     * checkActiveCodeStatusCallBack. It is separate from checkActiveCodeLoginStatus, which the
     * login gate uses.
     */
    public static void checkActiveCodeStatus(final Map<String, String> params, final CheckActiveCodeStatusListener listener) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, ActiveCodeStatusBean>() {
                    @Override
                    public ActiveCodeStatusBean doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                        ActiveCodeStatusBean activeCodeStatusBean = null;
                        try {
                            activeCodeStatusBean = WebServerApi.checkActiveCode(params);
                            LeLanLog.d("checkActiveCodeStatus doInBackground after times = " + System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return activeCodeStatusBean;
                    }
                })
                .setPostExecute(
                        new IPostExecute<ActiveCodeStatusBean>() {
                            @Override
                            public void onPostExecute(ActiveCodeStatusBean statusBean) {
                                listener.checkActiveCodeStatusCallBack(statusBean);
                            }
                        }
                )
                .start();
    }

    /**
     * The request behind checkActivationCode: it sends the token and device map to
     * WebServerApi.checkActiveCodeLogin. Any Exception becomes null before the callback runs.
     */
    public static void checkActiveCodeLoginStatus(final Map<String, String> params, final CheckActiveCodeLoginStatusListener listener) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, ActiveCodeLoginStatusBean>() {
                    @Override
                    public ActiveCodeLoginStatusBean doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                        ActiveCodeLoginStatusBean activeCodeLoginStatusBean = null;
                        try {
                            activeCodeLoginStatusBean = WebServerApi.checkActiveCodeLogin(params);
                            LeLanLog.d("checkActiveCodeStatus doInBackground after times = " + System.currentTimeMillis());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return activeCodeLoginStatusBean;
                    }
                })
                .setPostExecute(
                        new IPostExecute<ActiveCodeLoginStatusBean>() {
                            @Override
                            public void onPostExecute(ActiveCodeLoginStatusBean statusBean) {
                                listener.checkActiveCodeLoginStatusCallBack(statusBean);
                            }
                        }
                )
                .start();
    }

    /**
     * Returns the parked login data, or null if no activation prompt has parked one.
     */
    public static LoginData getPendingLoginData() {
        return pendingLoginData;
    }

    /**
     * Fetches the user agreement through WebServerApi.userProtocol. Any Exception becomes null,
     * which is passed to getUserProtocolsuccess.
     */
    public static void getUserProtocol(final Map<String, String> params,final UserProtocolListener userProtocolListener) {
        LeLanAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, UserProtocolBean>() {
            @Override
            public UserProtocolBean doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                UserProtocolBean protocolBean = null;
                try {
                    protocolBean = WebServerApi.userProtocol(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return protocolBean;
            }
        }).setPostExecute(new IPostExecute<UserProtocolBean>() {
            @Override
            public void onPostExecute(UserProtocolBean protocolBean) {
                userProtocolListener.getUserProtocolsuccess(protocolBean);
            }
        }).start();
    }

    /**
     * Submits a payment order through WebServerApi.paySubmit. Any Exception gives getPayOrder a
     * null PayOrderBean.
     */
    public static void submitPay(final Map<String, String> params,final PaySubmitListener paySubmitListener) {
        LeLanAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, PayOrderBean>() {
            @Override
            public PayOrderBean doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                PayOrderBean orderBean = null;
                try {
                    orderBean = WebServerApi.paySubmit(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return orderBean;
            }
        }).setPostExecute(new IPostExecute<PayOrderBean>() {
            @Override
            public void onPostExecute(PayOrderBean orderBean) {
                paySubmitListener.getPayOrder(orderBean);
            }
        }).start();
    }

    /**
     * Requests a device id through WebServerApi.getDeviceId. Any Exception becomes null for
     * getDeviceIdSuccess.
     */
    public static void getDeviceId(final Map<String, String> params,final GetDeviceIdListener getDeviceIdListener) {
        LeLanAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, DeviceIdBean>() {
            @Override
            public DeviceIdBean doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                DeviceIdBean deviceIdBean = null;
                try {
                    deviceIdBean = WebServerApi.getDeviceId(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return deviceIdBean;
            }
        }).setPostExecute(new IPostExecute<DeviceIdBean>() {
            @Override
            public void onPostExecute(DeviceIdBean deviceIdBean) {
                getDeviceIdListener.getDeviceIdSuccess(deviceIdBean);
            }
        }).start();
    }

    /**
     * Loads the settings config through WebServerApi.rhSetting. Any Exception becomes null before
     * getRhSettingConfigSuc.
     */
    public static void getRhSettingConfig(final Map<String, String> params,final GetRhSettingConfigListener listener) {
        LeLanAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, RhSettingConfigBean>() {
            @Override
            public RhSettingConfigBean doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                RhSettingConfigBean rhSettingBean = null;
                try {
                    rhSettingBean = WebServerApi.rhSetting(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return rhSettingBean;
            }
        }).setPostExecute(new IPostExecute<RhSettingConfigBean>() {
            @Override
            public void onPostExecute(RhSettingConfigBean rhSettingBean) {
                listener.getRhSettingConfigSuc(rhSettingBean);
            }
        }).start();
    }

    /**
     * Despite its name, this builds an age-report map and sends it to obtainAnnouncement. So a
     * reported birthday can bring up an announcement screen.
     */
    public static void reportAgeInfo(LoginData loginData) {
        Map<String, String> params = new HashMap<>();
        try {
            String uid = "";
            String birthday = "";
            try {
                // If getData() is null or throws, the catch keeps uid and birthday as "". An empty
                // birthday then stops the method before any request is made.
                uid = loginData.getData().getAccount_id();
                birthday = loginData.getData().getBirthday();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // No birthday means no request at all, so the announcement is never fetched for such
            // users.
            if (TextUtils.isEmpty(birthday)) {
                return;
            }
            CommonParameter mCommonParameter = LeLanSDK.getInstance().getCommonParameter();
            params.put("uid", "" + uid);
            // The OS type is sent as the fixed string "1" on every request.
            params.put("os_type", "1");
            params.put("birthday", "" + birthday);
            params.put("appID", Util.getTaldaLiaAppID(LeLanSDK.getInstance().getContext()));
            params.put("channelID", Util.getTaldaLiaChannelID(LeLanSDK.getInstance().getContext()));
            params.put("subChannelID", Util.getTaldaLiaSubChannelID(LeLanSDK.getInstance().getContext()));
            params.put("sdk_app_id", mCommonParameter.getAppId());
            params.put("sdk_project_id", mCommonParameter.getProjectId());
            params.put("deviceID", ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()));
            params.put("sdkVersionCode", LeLanConfig.lelan_version);
            // Seconds, not milliseconds. For example, 1712345678901 ms becomes "1712345678".
            params.put("ts", "" + String.valueOf(System.currentTimeMillis() / 1000L));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If building the map throws halfway, the catch above lets execution reach this call, and
        // the map is sent with only the keys set before the failure.
        try {
            obtainAnnouncement(params);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks the server to start a zone for an extension value. The map is signed here, and the
     * server's code is turned into a success or failure callback.
     */
    public static void startZone(final Context context,final String extension,final StartZoneListener listener) {
        // A null context or an empty extension only prints to stdout and returns. The listener is
        // not called on this path.
        if (context == null || TextUtils.isEmpty(extension)) {
            System.out.println("startZone:参数不能为空");
            return;
        }
        try {
            // Building the map and signing it both happen on the calling thread. Only the HTTP
            // call runs in the background step.
            final HashMap<String, String> params = new HashMap<String, String>();
            params.put("appID", Util.getTaldaLiaAppID(context));
            params.put("channelID", Util.getTaldaLiaChannelID(context));
            params.put("subChannelID", Util.getTaldaLiaSubChannelID(context));
            params.put("extension", extension);
            params.put("deviceID", ApplicationInformationUtils.getInstance().getDevStr(context));
            params.put("ts", "" + System.currentTimeMillis() / 1000L);
            // 参数排序编码后拼接密钥生成签名
            String paramsStrEncrypt = URLSortAndEncode.encrypt(params);
            // The encoded text turns literal asterisks into %2A, and this puts them back, so the
            // signed text contains "*". For example, extension "a*b" is signed as a*b, not a%2Ab.
            // The map itself keeps its original values.
            if (paramsStrEncrypt.contains("%2A")){
                paramsStrEncrypt=paramsStrEncrypt.replace("%2A","*");
            }
            // The signing key is NativeUtils.hfuLfj applied to Util.getAppKey. It is added only to
            // the text being signed and is never placed in params.
            String key=NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(), Util.getAppKey(LeLanSDK.getInstance().getContext()));
            // The SHA-1 of the encoded parameters followed by the key is lowercased before use.
            String checkSign = NativeUtils.sha1Encrypt(LeLanSDK.getInstance().getContext(),paramsStrEncrypt+key).toLowerCase();
            // The sign is added after hashing, so it is not part of its own input. Any key added
            // to params after this line would not be covered by the signature.
            params.put("sign", checkSign);
            // The background step sends the map that now includes sign. The map is final so the
            // anonymous class can capture it.
            LeLanAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, StartZoneBean>() {
                @Override
                public StartZoneBean doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                    StartZoneBean startZoneBean = null;
                    try {
                        startZoneBean = WebServerApi.startZoneUrl(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return startZoneBean;
                }
            }).setPostExecute(new IPostExecute<StartZoneBean>() {
                @Override
                public void onPostExecute(StartZoneBean startZoneBean) {
                    // A null bean fails with an empty message. Code 1 is success, and any other
                    // code fails with the server's message.
                    if (startZoneBean == null) {
                        listener.startZoneFail("");
                    } else if (startZoneBean.getCode() == 1) {
                        listener.startZoneSuccess();
                    } else {
                        listener.startZoneFail(startZoneBean.getMessage());
                    }
                }
            }).start();
        } catch (Exception e) {
            // Any exception while building or signing is only printed. The listener gets no
            // callback in that case.
            System.out.println("startZone:"+e.toString());
        }
    }

    public static void checkZoneStatus(final Context context,final String extension,final CheckZoneStatusListener listener) {
        try {
            // Signed the same way as startZone, but there is no up-front null or empty check and
            // the map has no deviceID entry.
            final HashMap<String, String> params = new HashMap<String, String>();
            params.put("appID", Util.getTaldaLiaAppID(context));
            params.put("channelID", Util.getTaldaLiaChannelID(context));
            params.put("subChannelID", Util.getTaldaLiaSubChannelID(context));
            params.put("extension", extension);
            // Only the timestamp changes from call to call, so two requests with the same
            // extension in the same second produce the same sign.
            params.put("ts", "" + System.currentTimeMillis() / 1000L);
            // 参数排序编码后拼接密钥生成签名
            String paramsStrEncrypt = URLSortAndEncode.encrypt(params);
            if (paramsStrEncrypt.contains("%2A")){
                paramsStrEncrypt=paramsStrEncrypt.replace("%2A","*");
            }
            String key=NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(),  Util.getAppKey(LeLanSDK.getInstance().getContext()));
            String checkSign =NativeUtils.sha1Encrypt(LeLanSDK.getInstance().getContext(), paramsStrEncrypt+key).toLowerCase();
            params.put("sign", checkSign);
            LeLanAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, CheckStatusBean>() {
                @Override
                public CheckStatusBean doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                    CheckStatusBean statusBean = null;
                    try {
                        statusBean = WebServerApi.checkRhStatus(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return statusBean;
                }
            }).setPostExecute(new IPostExecute<CheckStatusBean>() {
                @Override
                public void onPostExecute(CheckStatusBean statusBean) {
                    // Same result mapping as startZone: null gives a failure with "", code 1 is
                    // success, and anything else fails with the server message.
                    if (statusBean == null) {
                        listener.checkZoneStatusFail("");
                    } else if (statusBean.getCode() == 1) {
                        listener.checkZoneStatusSuccess();
                    } else {
                        listener.checkZoneStatusFail(statusBean.getMessage());
                    }
                }
            }).start();
        } catch (Exception e) {
            // An exception while building or signing is only printed, and checkZoneStatus on the
            // listener is never called.
            System.out.println("checkZoneStatus:"+e.toString());
        }
    }

    /**
     * Fetches a page of role data for a keyword. The map is signed like startZone's, and code 0
     * counts as success here.
     */
    public static void getRoleListInfo(final Context context,String keywords,int pageNum,int pageSize,final GetRoleListInfoListener listener) {
        try {
            final HashMap<String, String> params = new HashMap<String, String>();
            params.put("appID", Util.getTaldaLiaAppID(context));
            params.put("channelID", Util.getTaldaLiaChannelID(context));
            params.put("subChannelID", Util.getTaldaLiaSubChannelID(context));
            // Page number and size are sent as decimal strings. For example, page 2 of size 20 is
            // sent as "2" and "20". They are not checked against any range.
            params.put("page_num", ""+pageNum);
            params.put("page_size", ""+pageSize);
            params.put("keyword", keywords);
            // The server id and product name come from EcologyInfoManager when the call is made,
            // so that manager must already be set up.
            params.put("srv_id",EcologyInfoManager.getInstance().getSrvId());
            params.put("product_name", EcologyInfoManager.getInstance().getProductName());
            params.put("ts", "" + System.currentTimeMillis() / 1000L);
            // 参数排序编码后拼接密钥生成签名
            String paramsStrEncrypt = URLSortAndEncode.encrypt(params);
            if (paramsStrEncrypt.contains("%2A")){
                paramsStrEncrypt=paramsStrEncrypt.replace("%2A","*");
            }
            String key=NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(), Util.getAppKey(LeLanSDK.getInstance().getContext()));
            String checkSign =NativeUtils.sha1Encrypt(LeLanSDK.getInstance().getContext(), paramsStrEncrypt+key).toLowerCase();
            params.put("sign", checkSign);
            params.toString();
            LeLanAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, UserBean>() {
                @Override
                public UserBean doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                    UserBean userBean = null;
                    try {
                        userBean = WebServerApi.roleInfo(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return userBean;
                }
            }).setPostExecute(new IPostExecute<UserBean>() {
                @Override
                public void onPostExecute(UserBean userBean) {
                    if (userBean != null) {
                        // Unlike the zone calls, success here is code 0. A null bean fails with an
                        // empty message.
                        if (userBean.getCode() == 0) {
                            listener.getRoleListInfoSuccess(userBean);
                        } else {
                            listener.getRoleListInfoFail(userBean.getMessage());
                        }
                    } else {
                        listener.getRoleListInfoFail("");
                    }
                }
            }).start();
        } catch (Exception e) {
            System.out.println("getRoleListInfo:"+e.toString());
        }
    }

    /**
     * Builds a signed map for report configuration and copies in any role fields the caller
     * supplies. Code 0 means success.
     */
    public static void getReportConfig(final Context context, final Map<String, String> roleInfo, final GetReportConfigListener listener) {
        try {
            final HashMap<String, String> params = new HashMap<String, String>();
            params.put("appID", Util.getTaldaLiaAppID(context));
            params.put("channelID", Util.getTaldaLiaChannelID(context));
            params.put("subChannelID", Util.getTaldaLiaSubChannelID(context));
            params.put("product_name", EcologyInfoManager.getInstance().getProductName());
            params.put("ts", "" + System.currentTimeMillis() / 1000L);
            // Role entries are merged after the base keys and before signing, so they are covered
            // by the sign and replace any base key of the same name. For example, a "ts" in
            // roleInfo overrides the generated timestamp.
            if (roleInfo != null) {
                params.putAll(roleInfo);
            }
            // 参数排序编码后拼接密钥生成签名
            String paramsStrEncrypt = URLSortAndEncode.encrypt(params);
            if (paramsStrEncrypt.contains("%2A")){
                paramsStrEncrypt=paramsStrEncrypt.replace("%2A","*");
            }
            String key=NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(),  Util.getAppKey(LeLanSDK.getInstance().getContext()));
            String checkSign = NativeUtils.sha1Encrypt(LeLanSDK.getInstance().getContext(), paramsStrEncrypt+key).toLowerCase();
            params.put("sign", checkSign);
            LeLanAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, ReportBean>() {
                @Override
                public ReportBean doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                    ReportBean bean = null;
                    try {
                        bean = WebServerApi.reportConfig(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return bean;
                }
            }).setPostExecute(new IPostExecute<ReportBean>() {
                @Override
                public void onPostExecute(ReportBean userBean) {
                    // A non-zero code calls getReportConfgFail with the server message. A null
                    // bean calls it with "".
                    if (userBean != null) {
                        if (userBean.getCode() == 0) {
                            listener.getReportConfigSuccess(userBean);
                        } else {
                            listener.getReportConfgFail(userBean.getMessage());
                        }
                    } else {
                        listener.getReportConfgFail("");
                    }
                }
            }).start();
        } catch (Exception e) {
            System.out.println("getRoleListInfo:"+e.toString());
        }
    }

    /**
     * Follows the same steps as getReportConfig, including the roleInfo merge before signing, but
     * calls WebServerApi.reportAnalysis and reports through GetReportAnalysisListener.
     */
    public static void getReportAnalysis(final Context context,final Map<String, String> roleInfo,final GetReportAnalysisListener listener) {
        try {
            final HashMap<String, String> params = new HashMap<String, String>();
            params.put("appID", Util.getTaldaLiaAppID(context));
            params.put("channelID", Util.getTaldaLiaChannelID(context));
            params.put("subChannelID", Util.getTaldaLiaSubChannelID(context));
            params.put("product_name", EcologyInfoManager.getInstance().getProductName());
            params.put("ts", "" + System.currentTimeMillis() / 1000L);
            if (roleInfo != null) {
                params.putAll(roleInfo);
            }
            // 参数排序编码后拼接密钥生成签名
            String paramsStrEncrypt = URLSortAndEncode.encrypt(params);
            if (paramsStrEncrypt.contains("%2A")){
                paramsStrEncrypt=paramsStrEncrypt.replace("%2A","*");
            }
            String key=NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(),  Util.getAppKey(LeLanSDK.getInstance().getContext()));
            String checkSign = NativeUtils.sha1Encrypt(LeLanSDK.getInstance().getContext(), paramsStrEncrypt+key).toLowerCase();
            params.put("sign", checkSign);
            LeLanAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, ReportAnalysisBean>() {
                @Override
                public ReportAnalysisBean doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                    ReportAnalysisBean analysisBean = null;
                    try {
                        analysisBean = WebServerApi.reportAnalysis(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return analysisBean;
                }
            }).setPostExecute(new IPostExecute<ReportAnalysisBean>() {
                @Override
                public void onPostExecute(ReportAnalysisBean reportAnalysisBean) {
                    if (reportAnalysisBean != null) {
                        if (reportAnalysisBean.getCode() == 0) {
                            listener.getReportAnalysisSuccess(reportAnalysisBean);
                        } else {
                            listener.getReportAnalysisFail(reportAnalysisBean.getMessage());
                        }
                    } else {
                        listener.getReportAnalysisFail("");
                    }
                }
            }).start();
        } catch (Exception e) {
            System.out.println("getRoleListInfo:"+e.toString());
        }
    }

    /**
     * Fetches a page of time-list data. The map is signed like startZone's and code 0 counts as
     * success.
     */
    public static void getTimeListInfo(final Context context,int pageNum,int pageSize,String srvType,final GetTimeListInfoListener listener) {
        try {
            final HashMap<String, String> params = new HashMap<String, String>();
            params.put("appID", Util.getTaldaLiaAppID(context));
            params.put("channelID", Util.getTaldaLiaChannelID(context));
            params.put("subChannelID", Util.getTaldaLiaSubChannelID(context));
            params.put("page_num", ""+pageNum);
            params.put("page_size", ""+pageSize);
            // Here srv_id comes from the srvType argument, while getRoleListInfo takes it from
            // EcologyInfoManager. So the caller decides which server type is listed.
            params.put("srv_id",srvType);
            params.put("product_name", EcologyInfoManager.getInstance().getProductName());
            params.put("ts", "" + System.currentTimeMillis() / 1000L);
            // 参数排序编码后拼接密钥生成签名
            String paramsStrEncrypt = URLSortAndEncode.encrypt(params);
            if (paramsStrEncrypt.contains("%2A")){
                paramsStrEncrypt=paramsStrEncrypt.replace("%2A","*");
            }
            String key=NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(),  Util.getAppKey(LeLanSDK.getInstance().getContext()));
            String checkSign =NativeUtils.sha1Encrypt(LeLanSDK.getInstance().getContext(), paramsStrEncrypt+key).toLowerCase();
            params.put("sign", checkSign);
            params.toString();
            LeLanAsyncTask.newBuilder().setDoInBackground(new IDoInBackground<Void, Integer, TimeBean>() {
                @Override
                public TimeBean doInBackground(IPublishProgress<Integer> publish, Void... voids) {
                    TimeBean bean = null;
                    try {
                        bean = WebServerApi.timeListInfo(params);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return bean;
                }
            }).setPostExecute(new IPostExecute<TimeBean>() {
                @Override
                public void onPostExecute(TimeBean bean) {
                    if (bean != null) {
                        if (bean.getCode() == 0) {
                            listener.getTimeListInfoSuccess(bean);
                        } else {
                            listener.getTimeListInfoFail(bean.getMessage());
                        }
                    } else {
                        listener.getTimeListInfoFail("");
                    }
                }
            }).start();
        } catch (Exception e) {
            System.out.println("getRoleListInfo:"+e.toString());
        }
    }

}
