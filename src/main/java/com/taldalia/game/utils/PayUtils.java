/*
 * Routes a game payment request through login, real-name and adult-payment checks before an order
 * is created. pay() chooses a path from the init info's auth-pay mode ("hard", "medium" or
 * anything else) and from LeLanConfig.is_real. It then opens a real-name screen, runs isRealPay
 * and checkAdultPay, or goes straight to startPay. startPay either submits the order and hands the
 * returned payload to MmyUtils (pay SDK type "momoyu") or asks the server for web-pay init and
 * opens WebPayActivity with a URL built from setPayParams. The shared canPay flag blocks a second
 * adult check while one is pending, and server code 1003 triggers a token refresh and a retry of
 * the same step.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.bean.LeLanPayParams;
import com.taldalia.game.bean.PayOrderBean;
import com.taldalia.game.bean.WebPayInit;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.api.ParamBuilder;
import com.taldalia.game.api.WebServerApi;
import com.taldalia.game.api.UrlConstants;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.listener.AllbackinfoListener;
import com.taldalia.game.listener.PaySubmitListener;
import com.taldalia.game.listener.WebPayInitCallback;
import com.taldalia.game.ui.activity.AdultPayHint;
import com.taldalia.game.ui.activity.RealNameActivity;
import com.taldalia.game.ui.activity.RealNameTrip;
import com.taldalia.game.ui.activity.WebPayActivity;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.sdk.TaldaLiaSDK;
import com.sy.log.SyMonitorCollectionManager;
import com.sy.log.common.MonitorPay;
import com.sywl.tools.ApplicationInformationUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付工具类
 */
public class PayUtils {

    private static final String TAG = "PayUtils";

    /**
     * Lazily created single instance handed out by getInstance.
     */
    private static PayUtils payUtils = null;

    private PayUtils() {
    }

    /**
     * Creates the instance on the first call and checks again inside the lock, so two threads
     * racing on that first call get the same object.
     */
    public static PayUtils getInstance() {
        if (payUtils == null) {
            synchronized (UserUtils.class) {
                if (payUtils == null) {
                    payUtils = new PayUtils();
                }
            }
        }
        return payUtils;
    }

    /**
     * A null params object does nothing, and an empty login token shows a toast and stops. After
     * that the auth-pay mode picks the route, and only the branches that reach isRealPay or
     * startPay lead to an actual payment.
     */
    public void pay(final Context mContext, final LeLanPayParams leLanPayParams) {
        if (leLanPayParams == null) {
            return;
        }
        if (TextUtils.isEmpty(LeLanConfig.login_token) || TextUtils.equals("", LeLanConfig.login_token)) {
            ToastUtil.showInfo(mContext, "请先登录后再支付");
            return;
        }
        // In "hard" mode a verified user goes through isRealPay, and an unverified user is only
        // ever sent to a real-name screen. RealNameTrip receives the pay params with is_pay true,
        // while RealNameActivity gets only openmode "pay" and no params.
        if ("hard".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthPay())) {
            if (LeLanConfig.is_real) {
                isRealPay(mContext, leLanPayParams);
            } else {
                if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitorPay())) {
                    Intent intent = new Intent(mContext, RealNameTrip.class);
                    intent.putExtra("is_pay", true);
                    intent.putExtra("pay_payparams", leLanPayParams);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, RealNameActivity.class);
                    intent.putExtra("openmode", "pay");
                    mContext.startActivity(intent);
                }
            }
        } else if ("medium".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLeLanAuthPay())) {
            if (!LeLanConfig.is_real && !LeLanConfig.IS_MEDIUM_COLSE) {
                if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitorPay())) {
                    Intent intent = new Intent(mContext, RealNameTrip.class);
                    intent.putExtra("is_pay", true);
                    intent.putExtra("pay_payparams", leLanPayParams);
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, RealNameActivity.class);
                    intent.putExtra("openmode", "pay");
                    mContext.startActivity(intent);
                }
            } else {
                if (LeLanConfig.is_real) {
                    isRealPay(mContext, leLanPayParams);
                } else {
                    startPay(mContext, leLanPayParams);
                }
            }
        } else {
            // Any other mode requires a successful init result. An unverified user sees
            // RealNameTrip only when visitor pay is "display", and everyone else goes straight to
            // startPay without the adult check in isRealPay.
            if (LeLanSDK.getInstance().getLeLanInitInfo().isResult()) {
                if (!LeLanConfig.is_real && "display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitorPay())) {
                    Intent intent = new Intent(mContext, RealNameTrip.class);
                    intent.putExtra("pay_payparams", leLanPayParams);
                    intent.putExtra("is_pay", true);
                    mContext.startActivity(intent);
                } else {
                    startPay(mContext, leLanPayParams);
                }
            } else {
                ToastUtil.showInfo(mContext, "请先初始化SDK");
            }
        }
    }

    /**
     * IS_GROW_UP skips the adult check entirely. Otherwise, when the adult flag is "display", the
     * check runs only if canPay is true, so a call made while a check is pending is dropped
     * without feedback.
     */
    public void isRealPay(Context mContext, LeLanPayParams leLanPayParams) {
        if (LeLanConfig.IS_GROW_UP) {
            startPay(mContext, leLanPayParams);
        } else {
            if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanAdult())) {
                if (canPay) {
                    checkAdultPay(mContext, leLanPayParams);
                } else {
                    return;
                }
            } else {
                startPay(mContext, leLanPayParams);
            }
        }
    }

    /**
     * 成人是否能支付检查（防重复调用）
     */
    private boolean canPay = true;

    /**
     * Clears canPay and sends the amount, token, account id and name to scanVerify. The response
     * code picks the next step: a hint screen, a real-name screen, a token refresh, or the payment
     * itself.
     */
    private void checkAdultPay(final Context mContext, final LeLanPayParams leLanPayParams) {
        canPay = false;
        Map<String, String> mConfigParams = new HashMap<>();
        // The price is divided by 100.00 and sent as text, so 648 becomes "6.48" and 600 becomes
        // "6.0".
        mConfigParams.put("amount", leLanPayParams.getPrice() / 100.00 + "");
        mConfigParams.put("token", LeLanConfig.login_token);
        mConfigParams.put("account_id", LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
        mConfigParams.put("name", LeLanSDK.getInstance().getLoginData().getData().getName());
        ApiRequests.scanVerify(mConfigParams, new AllbackinfoListener() {
            @Override
            public void allbackinfosuccess(Allbackinfo allbackinfo) {
                final int code = allbackinfo.getCode();
                final String msg = allbackinfo.getMessage();
                // On 1003 the token is refreshed and the same check is rerun with the same params.
                // canPay is reset at the end of this callback before the refresh finishes, and the
                // retry clears it again. On refresh failure nothing further happens.
                if (code == 1003) {
                    Map<String, String> params = new HashMap<>();
                    params.put("token", LeLanConfig.login_token);
                    RefreshTokenUtils.getInstance().refreshToken(new RefreshTokenUtils.RefreshListener() {

                        @Override
                        public void onRefreshSuccess(String newToken) {
                            checkAdultPay(mContext, leLanPayParams);
                        }

                        @Override
                        public void onRefreshFailure(int code, String response) {

                        }
                    });
                } else if (code == 2212) {
                    // Codes 2212, 2213 and 2215 all show AdultPayHint with the server's message,
                    // and no payment starts.
                    Intent intent = new Intent(mContext, AdultPayHint.class);
                    intent.putExtra("pay_msg", msg);
                    mContext.startActivity(intent);
                } else if (code == 2213) {
                    Intent intent = new Intent(mContext, AdultPayHint.class);
                    intent.putExtra("pay_msg", msg);
                    mContext.startActivity(intent);
                } else if (code == 2214) {
                    // Code 2214 sends the user to real-name. Unlike in pay(), RealNameTrip opened
                    // here receives no pay params.
                    if ("display".equals(LeLanSDK.getInstance().getLeLanInitInfo().getLelanVisitorPay())) {
                        Intent intent = new Intent(mContext, RealNameTrip.class);
                        intent.putExtra("is_pay", true);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, RealNameActivity.class);
                        intent.putExtra("openmode", "pay");
                        mContext.startActivity(intent);
                    }
                } else if (code == 2215) {
                    Intent intent = new Intent(mContext, AdultPayHint.class);
                    intent.putExtra("pay_msg", msg);
                    mContext.startActivity(intent);
                } else {
                    // Any other code, including success, proceeds to the payment.
                    startPay(mContext, leLanPayParams);
                }
                // Re-enables the check after any server response, whatever the code was.
                canPay = true;
            }

            @Override
            public void allbackinfoerror() {
                // 请求失败时允许再次发起支付
                canPay = true;
            }
        });

    }

    /**
     * Builds the order fields shared by both payment paths. An exception part way through stops
     * the filling, and the map is returned with only the fields added so far instead of failing
     * the payment.
     */
    private Map<String, String> setPayParams(Context mContext, LeLanPayParams leLanPayParams) {
        Map<String, String> submityzfMap = new HashMap<>();
        try {
            //1、获取广告商ID和渠道ID
            String ad_channel_id = (LeLanConfig.ad_channel_id == 0) ? Util.getADChannelIDFromJSON(mContext) + "" : "" + LeLanConfig.ad_channel_id;
            String channel_id_from_sdk = (LeLanConfig.channel_id == 0) ? Util.getChannelIdFromJSON(mContext) + "" : "" + LeLanConfig.channel_id;

            //2、添加key-value到map中
            submityzfMap.put("token", LeLanConfig.login_token);
            submityzfMap.put("subject", leLanPayParams.getProductName());
            submityzfMap.put("amount", leLanPayParams.getPrice() / 100.00 + "");
            submityzfMap.put("product_id", leLanPayParams.getProductId());
            submityzfMap.put("account_id", LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
            submityzfMap.put("srv_id", leLanPayParams.getServerId());
            submityzfMap.put("role_id", leLanPayParams.getRoleId() + "");
            // Empty role, server and VIP names are sent as "unknow".
            submityzfMap.put("role_name", TextUtils.isEmpty(leLanPayParams.getRoleName()) ? "unknow" : leLanPayParams.getRoleName());
            submityzfMap.put("server_name", TextUtils.isEmpty(leLanPayParams.getServerName()) ? "unknow" : leLanPayParams.getServerName());
            submityzfMap.put("role_vip_lev", TextUtils.isEmpty(leLanPayParams.getVip()) ? "unknow" : leLanPayParams.getVip());
            submityzfMap.put("role_lev", leLanPayParams.getRoleLevel() + "");
            // An empty OAID is sent as "0".
            submityzfMap.put("oaid", TextUtils.isEmpty(Util.getOaid()) ? "0" : Util.getOaid());
            submityzfMap.put("notify_url", leLanPayParams.getPayNotifyUrl());
            submityzfMap.put("exdata", leLanPayParams.getExtension());
            submityzfMap.put("ad_channel_id", ad_channel_id + "");
            submityzfMap.put("channel_id", channel_id_from_sdk + "");
            submityzfMap.put("mac", SystemUtil.getMac(mContext));
            // An emulator is reported with a fixed label; a real device is reported as brand plus
            // model.
            submityzfMap.put("device_type", CheckEmulatorUtils.isEmulator(LeLanSDK.getInstance().getContext()) ? "模拟器" : SystemUtil.getDeviceBrand() + " " + SystemUtil.getSystemModel());
            submityzfMap.put("android_id", Util.getAndroidID(LeLanSDK.getInstance().getContext()));
            submityzfMap.put("network", NetAssistUtil.getNetworkType(LeLanSDK.getInstance().getContext()) + "");

            // The ad params are added last, so any key they share with the fields above replaces
            // that value.
            submityzfMap.putAll(ParamBuilder.getInstance().getAdParams(mContext));
        } catch (Exception e) {
        }
        return submityzfMap;
    }

    private void startPay(final Context mContext, final LeLanPayParams leLanPayParams) {
        String paySdkType = "";
        try {
            // If reading the pay SDK type fails, it stays as an empty string, which selects the
            // web path.
            paySdkType = LeLanSDK.getInstance().getLeLanInitInfo().getLelanPaySdk();
        } catch (Exception e) {

        }
        //使用MMY支付sdk
        if ("momoyu".equals(paySdkType)) {
            Map<String, String> param = new HashMap<>();
            // For "momoyu", the order is submitted and only code 0 with data continues. The
            // external order payload is serialized with Gson and passed to MmyUtils.pay. Other
            // codes do nothing, and an exception shows a retry toast.
            ApiRequests.submitPay(setPayParams(mContext, leLanPayParams), new PaySubmitListener() {
                @Override
                public void getPayOrder(PayOrderBean payOrderInfo) {
                    try {
                        if (payOrderInfo.getCode() == 0 && payOrderInfo.getData() != null) {
                            GsonBuilder gsonBuilder = new GsonBuilder();
                            gsonBuilder.setPrettyPrinting();
                            Gson mGson = gsonBuilder.create();
                            String json = new Gson().toJson(payOrderInfo.getData().getExternal_order_payload());
                            MmyUtils.getInstance().pay(mContext, json);
                        }
                    } catch (Exception e) {
                        ToastUtil.showInfo(mContext, "拉起支付失败，请重新尝试");
                    }
                }
            });
        } else {

            //判断token和aid,来决定是否拉起支付界面
            if (!TextUtils.isEmpty(LeLanConfig.login_token) && !TextUtils.isEmpty(LeLanSDK.getInstance().getLoginData().getData().getAccount_id())) {
                // The web path runs only when the token and account id are both non-empty;
                // otherwise startPay returns with no feedback. The init request sends a fixed
                // role_level of "1".
                Map<String, String> map = new HashMap<>();
                map.put("token", LeLanConfig.login_token);
                map.put("account_id", LeLanSDK.getInstance().getLoginData().getData().getAccount_id());
                map.put("role_level", "1");
                ApiRequests.requestWebPayInit(map, new WebPayInitCallback() {
                    @Override
                    public void getpayinitsuccess(WebPayInit webPayInit) {
                        int code = webPayInit.getCode();
                        String message = webPayInit.getMessage();
                        if (code == 0) {
                            String pay_type = webPayInit.getData().getPay_type();//判断支付方式
                            LeLanLog.d("WebPayActivity WebPayInitCallback pay_type =" + pay_type);
                            // Only pay_type "1" opens a payment page. Type "4" and every other
                            // value are only logged.
                            if ("1".equals(pay_type)) {//走web支付
                                Map<String, String> req = new HashMap<>();
                                Map<String, String> submityzfMap = setPayParams(mContext, leLanPayParams);
                                //添加透传参数
                                try {
                                    // Pass-through fields come from the ad-extension JSON. Each
                                    // pair whose key and value are both non-empty is added,
                                    // replacing any order field with the same key. For example,
                                    // {"x":"1","y":""} adds only x.
                                    if (!TextUtils.isEmpty(leLanPayParams.getAdEctension())) {
                                        JSONObject jsonObject = new JSONObject(leLanPayParams.getAdEctension());
                                        for (Iterator iter = jsonObject.keys(); iter.hasNext(); ) {
                                            String key = (String) iter.next();
                                            String value = jsonObject.getString(key);
                                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                                LeLanLog.d("WebPayActivity getpayinitsuccess value =" + value + " key=" + key);
                                                submityzfMap.put(key, value);
                                            }
                                        }
                                    }

                                    //设置支付落地页结束时间
                                    try {
                                        // Records the end time of the pay landing page and uploads
                                        // it. A failure here is printed and the payment continues.
                                        MonitorPay.setEndPayPage(System.currentTimeMillis());
                                        SyMonitorCollectionManager.getInstance().upload(TaldaLiaSDK.getInstance().getContext(), ApplicationInformationUtils.getInstance().getDevStr(LeLanSDK.getInstance().getContext()), "pay", "sdk_pay_page_time", "", null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    // The query string from buildPayUrl is appended to the pay
                                    // page URL after "?".
                                    String sortstr = WebServerApi.buildPayUrl(submityzfMap);
                                    String trueurl = UrlConstants.payPageUrl + "?" + sortstr;
                                    LeLanLog.e("WebPayActivity initview: 支付URL  " + UrlConstants.payPageUrl);
                                    Intent intent = new Intent(mContext, WebPayActivity.class);
                                    intent.putExtra("leLanPayParams", leLanPayParams);
                                    intent.putExtra("pay_url", trueurl);
                                    mContext.startActivity(intent);

                                } catch (Exception e) {
                                    // Any exception in this block, such as malformed ad-extension
                                    // JSON, is only printed and no pay page opens.
                                    e.printStackTrace();
                                }


                            } else if ("4".equals(pay_type)) {
                                LeLanLog.e("WebPayActivity setWebViewClient pay_type = 4  应用宝沙箱支付");
                            } else {
                                LeLanLog.e("WebPayActivity setWebViewClient pay_type = 其他 其他类型支付");
                            }

                        } else if (code == 1003) {
                            // Code 1003 refreshes the token and then reruns startPay from the
                            // beginning, including the init request. If the refresh fails, 1006
                            // switches account, 10001 shows the response as a toast, and 1003 is
                            // only logged.
                            LeLanLog.e("WebPayActivity setWebViewClient  token过期 自动刷新token");
                            RefreshTokenUtils.getInstance().refreshToken(new RefreshTokenUtils.RefreshListener() {

                                @Override
                                public void onRefreshSuccess(String newToken) {
                                    LeLanLog.e("WebPayActivity RefreshTokenListener token refreshed");
                                    startPay(mContext, leLanPayParams);
                                }

                                @Override
                                public void onRefreshFailure(int code, String response) {
                                    if (code == 1003) {
                                        LeLanLog.d("WebPayActivity  refreshToken result code=" + code + "token过期");
                                    } else if (code == 1006) {
                                        //跳转登录
                                        LeLanSDK.getInstance().onSwitch((Activity) mContext);
                                        LeLanLog.d("WebPayActivity  refreshToken result code=" + code + "token非法");
                                    } else if (code == 10001) {
                                        ToastUtil.showInfo(mContext, response);
                                    }
                                }
                            });
                        } else if (code == 1006) {
                            // Code 1006 sends the user back to login through onSwitch. The cast
                            // requires mContext to be an Activity, or a ClassCastException is
                            // thrown.
                            LeLanLog.e("WebPayActivity setWebViewClient  token非法 跳转重新登录");
                            LeLanSDK.getInstance().onSwitch((Activity) mContext);
                        } else if (code == 10001) {
                            // Code 10001 shows the server message, and every other code is
                            // ignored.
                            ToastUtil.showInfo(mContext, message);
                        }

                    }

                    // A failed init request gives the user no feedback.
                    @Override
                    public void getpayiniterror() {

                    }
                });
            }

        }
    }

}
