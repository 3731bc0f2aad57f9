/*
 * Receives WeChat OAuth callbacks and routes them by the transaction tag that the requesting side
 * set. onCreate registers the app id read through Util.getStringDataFromXML and hands the
 * launching Intent to the WeChat API, which calls back onResp. On success, a "bind" transaction
 * forwards the auth code as JSON to AccountCenter's JS bridge, and a "login" transaction posts the
 * code to the login API on a background thread. Denial or cancel returns to MainLoginActivity for
 * logins and otherwise only closes.
 */
package com.taldalia.game.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.Gson;
import com.taldalia.game.api.ParamBuilder;
import com.taldalia.game.bean.BindingBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.utils.LoginUtils;
import com.taldalia.game.utils.StartActivityUtil;
import com.taldalia.game.utils.Util;
import com.taldalia.game.utils.VerifyCodeUtils;
import com.taldalia.game.utils.log.LeLanLog;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

public class TaldaliaWxEntryActivity extends Activity  implements IWXAPIEventHandler {

    public static final String TAG = "TaldaliaWxEntryActivity";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The full activity result is handed on to VerifyCodeUtils so it can react to requests it
        // started.
        VerifyCodeUtils.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String appId = Util.getStringDataFromXML(this, "LeLanWechatAppId");
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, appId, true);
        iwxapi.registerApp(appId);
        // handleIntent parses the WeChat payload in the Intent and calls onReq or onResp on this
        // handler.
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        StringBuilder sb = new StringBuilder();
        sb.append("baseReq: ");
        sb.append(baseReq.toString());
    }

    @Override
    public void onResp(BaseResp resp) {
        StringBuilder sb = new StringBuilder();
        sb.append("onResp: ");
        sb.append(resp.errStr);

        sb = new StringBuilder();
        sb.append("onResp: 错误码");
        sb.append(resp.errCode);

        sb = new StringBuilder();
        sb.append("onResp:");
        sb.append(resp.transaction);

        // The transaction tag decides the follow-up: "login" and "bind" get their own handling
        // below.
        String action = resp.transaction;

        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Toast.makeText(this, "用户拒绝授权登录", Toast.LENGTH_SHORT).show();
                if ("login".equals(action)) {
                    StartActivityUtil.activityJumpAndFinish(this, MainLoginActivity.class);
                } else {
                    finish();
                }
                break;

            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Toast.makeText(this, "用户取消授权登录", Toast.LENGTH_SHORT).show();
                if ("login".equals(action)) {
                    StartActivityUtil.activityJumpAndFinish(this, MainLoginActivity.class);
                } else {
                    finish();
                }
                break;

            case BaseResp.ErrCode.ERR_OK:
                // A success is treated as a SendAuth response, whose code field is the one-time
                // authorization code.
                String code = ((SendAuth.Resp) resp).code;

                if ("bind".equals(action)) {
                    BindingBean bindingBean = new BindingBean();
                    bindingBean.setCode(code);
                    bindingBean.setType("wechat");

                    Gson gson = new Gson();
                    String json = gson.toJson(bindingBean);
                    LeLanLog.e("this json:" + json);
                    AccountCenter.sendJsMessage(json);
                } else if ("login".equals(action)) {
                    // The network request runs off the main thread; finish below runs at once, so
                    // the request carries on after this page closes, still holding the activity as
                    // its context.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            postCodeFromActivity(TaldaliaWxEntryActivity.this, code);
                        }
                    }).start();
                }

                // Reached on every success, so bind, login and any other transaction all close
                // this page.
                finish();
                break;

            default:
                //上面仍然没有获取结果 还是跳转到登录
                StartActivityUtil.activityJumpAndFinish(this, MainLoginActivity.class);
                break;
        }
    }

    /**
     * Builds the login request from the code, the ad and channel ids, and ParamBuilder's ad
     * params. The ids come from LeLanConfig unless they are 0, in which case Util reads them from
     * the JSON config; for example, a channel_id of 0 makes the value come from
     * getChannelIdFromJSON. putAll overwrites any earlier key of the same name. The LoginUtils
     * listener handles the response.
     */
    public final void sendLoginCode(String code) {
        Map<String, String> params = new HashMap<>();
        params.put("code", code);
        //广告
        params.put("ad_channel_id", LeLanConfig.ad_channel_id==0 ? Util.getADChannelIDFromJSON(this) + "": LeLanConfig.ad_channel_id + "");
        //渠道
        params.put("channel_id", LeLanConfig.channel_id==0 ? Util.getChannelIdFromJSON(this) + "": LeLanConfig.channel_id + "");
        params.putAll(ParamBuilder.getInstance().getAdParams(this));

        ApiRequests.queryLoginData(this, params,
                LoginUtils.getInstance().loginToListen(this, null, false, false));
    }

    /**
     * Static bridge that the worker thread in onResp uses to reach sendLoginCode.
     */
    public static void postCodeFromActivity(TaldaliaWxEntryActivity activity, String code) {
        activity.sendLoginCode(code);
    }
}
