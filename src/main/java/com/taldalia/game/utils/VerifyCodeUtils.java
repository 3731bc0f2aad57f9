/*
 * Obtains a captcha result for a login, registration or SMS flow and hands it to a listener as a
 * map with "ticket" and "rand_str". getCode chooses between the Tencent slide captcha shown by
 * CaptchaUtils and VerifyCodeActivity, based on the per-scenario captcha setting in the SDK
 * config. If that config is missing or unsuccessful, it is fetched first. The Tencent result
 * arrives through a CaptchaUtils callback. The activity result arrives only if the host forwards
 * onActivityResult here, which then uses the listener saved by the last getCode call.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SDKConfigInfo;
import com.taldalia.game.bean.SlideCodeBean;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.listener.SDKConfigListener;
import com.taldalia.game.ui.activity.VerifyCodeActivity;

import java.util.HashMap;
import java.util.Map;

public class VerifyCodeUtils {
    /**
     * Values for codeType that chooseVerifyCode compares against. They are local choices, distinct
     * from the config strings "tencent" and "taldalia" they are mapped from.
     */
    public static final int TENCENT_VERIFY_CODE=1;
    public static final int TALDALIA_VERIFY_CODE=2;
    private static VerifyCodeUtils verifyCodeUtils;
    /**
     * Set by each getCode call and read only in onActivityResult. A newer getCode call therefore
     * replaces the listener that an open VerifyCodeActivity will report to.
     */
    private VerifyCodeListener verifyCodeListener;

    private VerifyCodeUtils() {
    }

    public static VerifyCodeUtils getInstance() {
        if (verifyCodeUtils == null) {
            synchronized (VerifyCodeUtils.class) {
                if (verifyCodeUtils == null) {
                    verifyCodeUtils = new VerifyCodeUtils();
                }
            }
        }
        return verifyCodeUtils;
    }

    /**
     * @param type      验证码使用场景
     *                  "login"   密码登陆验证码
     *                  "reg"     注册验证码
     *                  "sms"     短信登陆验证码
     */
    public void getCode(Activity activity, String type, VerifyCodeListener listener) {
        this.verifyCodeListener = listener;
        // Tencent is the default when a loaded config names neither provider or when the type is
        // none of the three scenarios.
        int codeType = TENCENT_VERIFY_CODE;
        if (LeLanSDK.getInstance().getmSDKConfigInfo() != null && LeLanSDK.getInstance().getmSDKConfigInfo().isSuccess()) {
            if ("sms".equals(type)) {
                if ("taldalia".equals(LeLanSDK.getInstance().getmSDKConfigInfo().getData().getCaptcha().getSms())) {
                    codeType = TALDALIA_VERIFY_CODE;
                } else if ("tencent".equals(LeLanSDK.getInstance().getmSDKConfigInfo().getData().getCaptcha().getSms())) {
                    codeType = TENCENT_VERIFY_CODE;
                }
            } else if ("reg".equals(type)) {
                if ("taldalia".equals(LeLanSDK.getInstance().getmSDKConfigInfo().getData().getCaptcha().getReg())) {
                    codeType = TALDALIA_VERIFY_CODE;
                } else if ("tencent".equals(LeLanSDK.getInstance().getmSDKConfigInfo().getData().getCaptcha().getReg())) {
                    codeType = TENCENT_VERIFY_CODE;
                }
            } else if ("login".equals(type)) {
                if ("taldalia".equals(LeLanSDK.getInstance().getmSDKConfigInfo().getData().getCaptcha().getLogin())) {
                    codeType = TALDALIA_VERIFY_CODE;
                } else if ("tencent".equals(LeLanSDK.getInstance().getmSDKConfigInfo().getData().getCaptcha().getLogin())) {
                    codeType = TENCENT_VERIFY_CODE;
                }
            }
            chooseVerifyCode(activity, type, codeType, listener);
        } else {
            // Without a usable config, only the captcha section is fetched, and the provider is
            // then picked the same way. A value naming neither provider shows nothing, and a
            // missing data or captcha object lands in the catch and shows a toast.
            Map<String, String> json = new HashMap<>();
            json.put("type", "captcha");
            ApiRequests.getSdkConfig(json, new SDKConfigListener() {
                @Override
                public void onSdkConfigSuccess(SDKConfigInfo data) {
                    // A code of 0 marks the config successful, so later getCode calls use it
                    // directly. A failed config is still stored but unsuccessful, so the next call
                    // fetches again.
                    if (data.getCode() == 0) {
                        data.setSuccess(true);
                        LeLanSDK.getInstance().setmSDKConfigInfo(data);
                    } else {
                        data.setSuccess(false);
                    }
                    LeLanSDK.getInstance().setmSDKConfigInfo(data);
                    try {
                        if ("sms".equals(type)) {
                            if ("taldalia".equals(LeLanSDK.getInstance().getmSDKConfigInfo().getData().getCaptcha().getSms())) {
                                chooseVerifyCode(activity, type, TALDALIA_VERIFY_CODE, listener);
                            } else if ("tencent".equals(LeLanSDK.getInstance().getmSDKConfigInfo().getData().getCaptcha().getSms())) {
                                chooseVerifyCode(activity, type, TENCENT_VERIFY_CODE, listener);
                            }
                        } else if ("reg".equals(type)) {
                            if ("taldalia".equals(LeLanSDK.getInstance().getmSDKConfigInfo().getData().getCaptcha().getReg())) {
                                chooseVerifyCode(activity, type, TALDALIA_VERIFY_CODE, listener);
                            } else if ("tencent".equals(LeLanSDK.getInstance().getmSDKConfigInfo().getData().getCaptcha().getReg())) {
                                chooseVerifyCode(activity, type, TENCENT_VERIFY_CODE, listener);
                            }
                        } else if ("login".equals(type)) {
                            if ("taldalia".equals(LeLanSDK.getInstance().getmSDKConfigInfo().getData().getCaptcha().getLogin())) {
                                chooseVerifyCode(activity, type, TALDALIA_VERIFY_CODE, listener);
                            } else if ("tencent".equals(LeLanSDK.getInstance().getmSDKConfigInfo().getData().getCaptcha().getLogin())) {
                                chooseVerifyCode(activity, type, TENCENT_VERIFY_CODE, listener);
                            }
                        }
                    }catch (Exception e){
                        ToastUtil.showInfo(LeLanSDK.getInstance().getContext(),"获取后台配置失败，请重新尝试");
                    }
                }
            });
        }
    }

    /**
     * On the Tencent path, shows the slide captcha, parses its JSON result into SlideCodeBean, and
     * posts the ticket and randstr to the listener on the UI thread. A null activity, a parse
     * error or the failure callback results in no listener call. The other path starts
     * VerifyCodeActivity for a result with request code 1, passing the scenario as "type".
     */
    private void chooseVerifyCode(Activity activity, String type, int codeType, VerifyCodeListener listener) {
        if (codeType == TENCENT_VERIFY_CODE) {
            CaptchaUtils.getInstance().showCaptcha(activity, new CaptchaUtils.OnSlideVerify() {
                @Override
                public void onSuccess(String success) {
                    try {
                        SlideCodeBean slideCodeBean = new Gson().fromJson(success, SlideCodeBean.class);
                        if (slideCodeBean != null) {
                            Map<String, String> json = new HashMap<>();
                            json.put("ticket", slideCodeBean.getTicket());
                            json.put("rand_str", slideCodeBean.getRandstr());
                            if (activity != null) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onSuccess(json);
                                    }
                                });
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFail(String error) {

                }
            });
        } else if (codeType == TALDALIA_VERIFY_CODE) {
            Intent intent = new Intent(activity, VerifyCodeActivity.class);
            intent.putExtra("type", type);
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * Receives the map with keys "ticket" and "rand_str" from either provider.
     */
    public interface VerifyCodeListener {
        void onSuccess(Map<String, String> json);
    }

    /**
     * Must be called from the host Activity's onActivityResult. Request code 1000171 is forwarded
     * to CaptchaUtils. Separately, and whatever the request code, any OK result whose intent
     * carries non-empty "verify_code" and "verify_type" is reported to the stored listener.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000171) {
            CaptchaUtils.getInstance().onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(data.getStringExtra("verify_code")) && !TextUtils.isEmpty(data.getStringExtra("verify_type"))) {
            Map<String, String> json = new HashMap<>();
            // For the in-app code, the ticket is this device's Android ID joined to verify_type
            // with a colon, and rand_str carries verify_code. For example, type "sms" gives
            // "<androidId>:sms".
            json.put("ticket", Util.getAndroidID(LeLanSDK.getInstance().getContext()) + ":" + data.getStringExtra("verify_type"));
            json.put("rand_str", data.getStringExtra("verify_code"));
            verifyCodeListener.onSuccess(json);
        }
    }
}
