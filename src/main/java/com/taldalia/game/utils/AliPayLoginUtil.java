/*
 * Binds the account through Alipay authorization in three steps. aliPayBind asks the server for an
 * auth string using the login token, then runs AuthTask.authV2 on a new thread and posts the
 * resulting map to a Handler. The Handler checks the result, sends the auth fields to the binding
 * endpoint, and on success hands a JSON description of the binding to AccountCenter.sendJsMessage.
 * Each failure is shown to the user as a toast. The Handler belongs to the single instance, so its
 * work runs on the Looper of the thread that first called getInstance.
 */
package com.taldalia.game.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.AuthResult;
import com.taldalia.game.bean.BindingBean;
import com.taldalia.game.bean.ZfbAuthInfoBean;
import com.taldalia.game.bean.ZfbBindingBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.listener.ZfbLoginBindingListener;
import com.taldalia.game.listener.ZfbLogininfoListener;
import com.taldalia.game.ui.activity.AccountCenter;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.HashMap;
import java.util.Map;

public class AliPayLoginUtil {

    private static AliPayLoginUtil aliPayLoginUtil;


    private AliPayLoginUtil() {

    }


    /**
     * Double-checked lazy creation of the single instance.
     */
    public static AliPayLoginUtil getInstance() {
        if (aliPayLoginUtil == null) {
            synchronized (LoginUtils.class) {
                if (aliPayLoginUtil == null) {
                    aliPayLoginUtil = new AliPayLoginUtil();
                }
            }
        }
        return aliPayLoginUtil;
    }


    /**
     * The what value that marks an authorization result. handleMessage ignores every other value.
     */
    private static final int SDK_AUTH_FLAG = 2;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case SDK_AUTH_FLAG: {
                        @SuppressWarnings("unchecked")
                        AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                        // Binding proceeds only when the status is "9000" and the code is "200".
                        // Any other pair, including null values, shows the failure toast.
                        if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                            Map<String, String> params = new HashMap<>();
                            params.put("alipay_open_id", authResult.getAlipayOpenId());
                            params.put("user_id", authResult.getUser_id());
                            params.put("auth_code", authResult.getAuthCode());
                            // The same login token that fetched the auth string identifies the
                            // account to the binding endpoint.
                            params.put("token", LeLanConfig.login_token);
                            ApiRequests.zfbLoginBinding(params, new ZfbLoginBindingListener() {
                                @Override
                                public void zfbLoginBindingCallback(ZfbBindingBean zfbBindingBean) {
                                    // The page is notified only when the code is 0 and data is
                                    // non-null. Code 0 with null data does nothing at all.
                                    if (zfbBindingBean.getCode() == 0) {
                                        if (zfbBindingBean.getData() != null) {
                                            BindingBean bindingBean = new BindingBean();
                                            bindingBean.setType("alipay");
                                            bindingBean.setCode(zfbBindingBean.getData());
                                            // The payload pairs the fixed type "alipay" with the
                                            // data string returned by the server.
                                            Gson gson =new GsonBuilder().disableHtmlEscaping().create();
                                            // The serialized JSON is passed to the page without
                                            // HTML escaping.
                                            String json = gson.toJson(bindingBean);
                                            AccountCenter.sendJsMessage(json);
                                        }
                                    } else {
                                        ToastUtil.showInfo(LeLanSDK.getInstance().getContext(), zfbBindingBean.getMessage());
                                    }
                                }
                            });
                        } else {
                            // 其他状态值则为授权失败
                            ToastUtil.showInfo(LeLanSDK.getInstance().getContext(), "支付宝授权失败");
                        }
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception e) {
                // Also catches a ClassCastException from the unchecked cast of msg.obj, so a bad
                // result is logged instead of thrown.
                LeLanLog.e("leLanHandler e=" + e);
                e.printStackTrace();
            }
        }
    };


    /**
     * 支付宝绑定
     * @param mContext
     */
    public void aliPayBind(final Activity mContext) {
        // Only the login token is sent when requesting the auth string.
        Map<String, String> params = new HashMap<>();
        params.put("token", LeLanConfig.login_token);
        ApiRequests.getZfbAuthInfo(params, new ZfbLogininfoListener() {
            @Override
            public void zfbAuthinfoCallback(final ZfbAuthInfoBean zfbAuthInfoBean) {
                // Three checks are nested: code 0, data present, and a non-empty auth string.
                // Failing any of them shows the server's message in a toast.
                if (zfbAuthInfoBean.getCode() == 0) {
                    if (zfbAuthInfoBean.getData() != null) {
                        if (!TextUtils.isEmpty(zfbAuthInfoBean.getData().getOauth_str())) {
                            Runnable authRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    // 构造AuthTask 对象
                                    AuthTask authTask = new AuthTask(mContext);
                                    // 调用授权接口，获取授权结果
                                    Map<String, String> result = authTask.authV2(zfbAuthInfoBean.getData().getOauth_str(), true);
                                    // The result returns through the Handler, so binding and
                                    // toasts run on the Handler's thread instead of this worker
                                    // thread.
                                    Message msg = new Message();
                                    msg.what = SDK_AUTH_FLAG;
                                    msg.obj = result;
                                    handler.sendMessage(msg);
                                }
                            };
                            // 必须异步调用
                            Thread authThread = new Thread(authRunnable);
                            authThread.start();

                        } else {
                            ToastUtil.showInfo(mContext, zfbAuthInfoBean.getMessage());
                        }
                    } else {
                        ToastUtil.showInfo(mContext, zfbAuthInfoBean.getMessage());
                    }
                } else {
                    ToastUtil.showInfo(mContext, zfbAuthInfoBean.getMessage());
                }
            }
        });
    }
}
