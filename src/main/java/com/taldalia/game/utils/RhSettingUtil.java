/*
 * Fetches a settings object from the server with a signed request and keeps it in a lazily created
 * shared instance for later getBean calls. The parameters are sorted and encoded, then signed with
 * SHA-1 over that string plus a key derived by native code. A response is stored only when it
 * succeeds and carries data, and two login helpers are then initialised with the same context.
 */
package com.taldalia.game.utils;

import android.content.Context;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.CommonParameter;
import com.taldalia.game.bean.RhSettingConfigBean;
import com.taldalia.game.listener.GetRhSettingConfigListener;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.utils.encryption.URLSortAndEncode;
import com.taldalia.game.utils.onekeylogin.OneKeyLoginUtils;

import java.util.HashMap;
import java.util.Map;

public class RhSettingUtil {

    private static final String TAG = "RhSettingUtil";
    private static RhSettingUtil rhSettingUtil;
    public RhSettingConfigBean bean;

    private RhSettingUtil() {
    }

    public static RhSettingUtil getInstance() {
        if (rhSettingUtil == null) {
            synchronized (RhSettingUtil.class) {
                if (rhSettingUtil == null) {
                    rhSettingUtil = new RhSettingUtil();
                }
            }
        }
        return rhSettingUtil;
    }

    public RhSettingConfigBean getBean() {
        return bean;
    }

    public void getRhSettingConfig(Context context) {
        CommonParameter commonParameter = LeLanSDK.getInstance().getCommonParameter();
        Map<String, String> parmas = new HashMap<>();
        parmas.put("appID", Util.getTaldaLiaAppID(context));
        parmas.put("channelID", Util.getTaldaLiaChannelID(context));
        parmas.put("sdkVersionCode", commonParameter.getSdkVer());
        // Joins the SDK's app ID and the channel ID read from JSON with an underscore.
        parmas.put("pack_distribute", "" + commonParameter.getAppId() + "_" + Util.getChannelIdFromJSON(context));
        parmas.toString();
        // A timestamp in whole seconds, added before signing so the signature covers it.
        parmas.put("ts", System.currentTimeMillis() / 1000 + "");
        String md5Params = URLSortAndEncode.encrypt(parmas);
        // The encoded "%2A" is turned back into "*" before signing, so the signed string carries a
        // literal asterisk wherever the encoder escaped one.
        if (md5Params.contains("%2A")) {
            md5Params = md5Params.replace("%2A", "*");
        }
        String key = NativeUtils.hfuLfj(LeLanSDK.getInstance().getContext(), Util.getAppKey(LeLanSDK.getInstance().getContext()));
        // The signature is the lowercased SHA-1 of the encoded parameters followed by the key.
        // "sign" is added to the map afterwards, so it is not part of the signed text.
        String sign = NativeUtils.sha1Encrypt(LeLanSDK.getInstance().getContext(), md5Params + key).toLowerCase();
        parmas.put("sign", sign);
        ApiRequests.getRhSettingConfig(parmas, new GetRhSettingConfigListener() {
            @Override
            public void getRhSettingConfigSuc(RhSettingConfigBean bean) {
                //code 1 执行，
                if (bean == null) return;
                // A null response, any code other than 1, or missing data leaves the previous bean
                // in place and skips helper setup.
                if (bean.getCode() == 1 && bean.getData() != null) {
                    // The bean is stored before the helpers start, so getBean already returns it
                    // while they initialise.
                    setBean(bean);
                    OneKeyLoginUtils.getInstance().sdkInit(context);
                    TapTapUtils.getInstance().init(context);
                }
            }
        });
    }

    public void setBean(RhSettingConfigBean bean) {
        this.bean = bean;
    }
}
