/*
 * Wraps the TapTap login and update SDKs for the game, switched on and configured by the settings
 * bean that RhSettingUtil holds. init(Context) starts the SDK only when TapTap login is enabled
 * and a client ID and token are present, then tells the AutoSizeConfig class by reflection not to
 * adapt the update dialog. login opens TapTap authorization, packs the returned token fields into
 * JSON and sends them with channel and ad parameters to the game server, whose reply is handled by
 * the LoginUtils listener. update checks the separate update switch one second later and starts
 * the SDK update flow with the SDK's stored context.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.RhSettingConfigBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.api.ParamBuilder;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.utils.log.LeLanLog;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;
import com.taptap.sdk.update.TapTapUpdate;
import com.taptap.sdk.update.TapTapUpdateCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TapTapUtils {

    private static final String TAG = "TapTapUtils";
    private static TapTapUtils tapTapUtils;

    private TapTapUtils() {
    }

    /**
     * Lazily creates the single instance, with double-checked locking on the class object so only
     * one instance is built when several threads call at the same time.
     */
    public static TapTapUtils getInstance() {
        if (tapTapUtils == null) {
            synchronized (TapTapUtils.class) {
                if (tapTapUtils == null) {
                    tapTapUtils = new TapTapUtils();
                }
            }
        }
        return tapTapUtils;
    }

    /**
     *    是否开启了TapTap更新
     */
    private boolean judgeUpdateStatus(){
        // True only when the settings bean and its data exist, the update status equals 1, and
        // both client ID and client token are non-empty; any other case gives false.
        boolean flag = true;
        RhSettingConfigBean bean = RhSettingUtil.getInstance().getBean();
        if (null == bean || null == bean.getData()){
            flag = false;
        }else {
            int status = bean.getData().getTaptap_update_status();
            if (status == 1){
                String clientId = bean.getData().getLe_lan_taptap_client_id();
                String clientToken = bean.getData().getLe_lan_taptap_client_token();
                if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientToken)){
                    flag = false;
                }
            }else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     *    初始化
     */
    public void init(Context context){
        try{
            //是否是TapTap渠道的
            boolean flag = judgeLoginStatus();
            if (!flag){
                return;
            }
            RhSettingConfigBean bean = RhSettingUtil.getInstance().getBean();
            // judgeLoginStatus already proved the bean, its data, the client ID and the token are
            // present, so these calls don't need null checks.
            String clientId = bean.getData().getLe_lan_taptap_client_id();
            String clientToken = bean.getData().getLe_lan_taptap_client_token();
            TapTapSdkOptions options = new TapTapSdkOptions(clientId, clientToken, 0);
            TapTapSdk.init(context, options);
            init();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *   是否到达TapTap渠道的条件
     */
    public boolean judgeLoginStatus() {
        // Uses the same rules as judgeUpdateStatus but reads the login status field, so login and
        // update can be switched on independently while sharing the same credentials.
        boolean flag = true;
        RhSettingConfigBean bean = RhSettingUtil.getInstance().getBean();
        if (null != bean && null != bean.getData()) {
            int loginStatus = bean.getData().getTaptap_status();
            if (loginStatus == 1) {
                String clientId = bean.getData().getLe_lan_taptap_client_id();
                String clientToken = bean.getData().getLe_lan_taptap_client_token();
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("clientId=" +clientId +", clientToken=" +clientToken);
                if (TextUtils.isEmpty(clientId) || TextUtils.isEmpty(clientToken)) {
                    flag = false;
                }
            } else {
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     *    唤醒Tap登录
     */
    public void login(Activity activity){
        try{
            if (judgeLoginStatus()){
                // Only the public_profile scope is requested; cancel does nothing, while failure
                // shows a toast with the SDK message.
                TapTapLogin.loginWithScopes(activity, new String[]{"public_profile"},new TapTapCallback<TapTapAccount>(){
                    @Override
                    public void onSuccess(TapTapAccount account) {
                        try {
                            // 获取 AccessToken
                            AccessToken accessToken = account.getAccessToken();
                            String kid = accessToken.getKid();
                            String tokenType = accessToken.getTokenType();
                            String macKey = accessToken.getMacKey();
                            String macAlgorithm = accessToken.getMacAlgorithm();
                            JSONObject jsonObject = new JSONObject();
                            // Both the access_token and kid keys are filled from the token's kid,
                            // followed by the token type, MAC key and MAC algorithm.
                            jsonObject.put("access_token",kid);
                            jsonObject.put("kid",kid);
                            jsonObject.put("token_type",tokenType);
                            jsonObject.put("mac_key",macKey);
                            jsonObject.put("mac_algorithm",macAlgorithm);
                            StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append("TapTap authorization succeed：" +accessToken.toString());
                            getAccessToken(activity,jsonObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFail(@NonNull TapTapException e) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append("TapTap authorization failed：" + e.toString());
                        ToastUtil.showInfo(activity,"Tap登录失败" + e.getMessage());
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        }catch (Exception e){
            ToastUtil.showInfo(activity,"Tap登录失败");
            e.printStackTrace();
        }
    }

    /**
     *   换取accessToken
     */
    private void getAccessToken(Context context,String accessToken){
        // A channel ID or ad channel ID of 0 in LeLanConfig means the value is read from the JSON
        // config through Util; both are sent as strings together with the ad parameters from
        // ParamBuilder. The context is cast to Activity for the login listener, so callers must
        // pass an Activity, as login does.
        try {
            Map<String, String> params = new HashMap<>();
            //广告商ID，为0时从配置文件读取
            int ad_channel_id = LeLanConfig.ad_channel_id;
            params.put("ad_channel_id", (ad_channel_id == 0 ? Util.getADChannelIDFromJSON(context) : ad_channel_id) + "");
            //渠道ID，为0时从配置文件读取
            int channel_id = LeLanConfig.channel_id;
            params.put("channel_id", (channel_id == 0 ? Util.getChannelIdFromJSON(context) : channel_id) + "");
            params.put("access_token", accessToken);
            params.putAll(ParamBuilder.getInstance().getAdParams(context));
            ApiRequests.tapLogin(context, params, LoginUtils.getInstance().loginToListen((Activity) context, null, false, false));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     *    更新
     */
    public void update(Activity activity) {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, normally the main thread. The switch is read when the delayed task
        // runs, so settings loaded during that second still take effect, and the update uses the
        // SDK's stored context rather than the activity argument.
        try {
            //延迟1s
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!judgeUpdateStatus()){
                        return;
                    }
                    Context context = LeLanSDK.getInstance().getContext();
                    if (context != null) {
                        TapTapUpdate.updateGame(context,new TapTapUpdateCallback() {
                            /** 更新中用户取消 */
                            @Override
                            public void onCancel() {
                                LeLanLog.d("TapTapUpdate cancel......");
                            }
                        });
                    }
                }
            }, 1000);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Every lookup is reflective, so when the AutoSizeConfig class or either named class is absent
     * the exception is caught and nothing changes; otherwise the dialog class is added to the
     * activities that AutoSize does not adapt.
     */
    public void init(){
        try {
            // 通过反射让AutoSize不对TapTap更新弹窗做适配
            Class<?> clazz = Class.forName("me.shushu.autosize.AutoSizeConfig");
            Object autoSizeConfig = clazz.getDeclaredMethod("getInstance").invoke(null);
            Object externalAdaptManager = clazz.getMethod("getExternalAdaptManager").invoke(autoSizeConfig);
            externalAdaptManager.getClass().getMethod("addCancelAdaptOfActivity", Class.class).invoke(externalAdaptManager, Class.forName("com.taptap.services.update.TapUpdateDialog"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
