/*
 * Lazily created singleton that gates VGameCore initialisation and no-account payment on the
 * lg_app_id string resource. Both init and pay call judge first. If the resource is missing, empty
 * or "0", init does nothing, and pay shows a toast instead of starting payment. A payment result
 * code of 0 shows a success toast on the LeLanSDK context.
 */
package com.taldalia.game.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taldalia.game.LeLanSDK;
import com.ss.union.game.sdk.core.init.callback.LGSdkInitCallback;
import com.ss.union.game.sdk.pay.callback.LGPayCallback;
import com.ss.union.game.sdk.v.core.VGameCore;
import com.ss.union.game.sdk.v.pay.VGamePay;

public class MmyUtils {
    private static MmyUtils mmyUtils;

    private MmyUtils() {
    }

    /**
     * Double-checked locking: the outer check avoids taking the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each creating an instance.
     */
    public static MmyUtils getInstance() {
        if (mmyUtils == null) {
            synchronized (MmyUtils.class) {
                if (mmyUtils == null) {
                    mmyUtils = new MmyUtils();
                }
            }
        }
        return mmyUtils;
    }

    private boolean judge(Context context){
        boolean init = false;

        try {
            // Looks the resource up by name through ResourceUtil. Any exception, such as a missing
            // resource, is swallowed and leaves init false.
            String strid = context.getString(ResourceUtil.getStringId(context, "lg_app_id"));
            // Example: "" or "0" gives false, and any other non-empty value such as "12345" gives
            // true.
            if(!(TextUtils.isEmpty(strid) || "0".equals(strid))){
                init = true;
            }
        } catch (Exception e) {
        }
        return init;
    }

    public void init(Context context) {
        if(judge(context)){
            VGameCore.init(context, new LGSdkInitCallback() {
                @Override
                public void onInitFailed(int errorCode, String errorMessage) {
                    StringBuilder stringBuilder = new StringBuilder("sdk init failed");
                    stringBuilder.append(" code = ").append(errorCode)
                            .append(" msg: ").append(errorMessage);
                }

                @Override
                public void onInitSuccess(String shumeiID, String deviceID, String ssID, String uuID) {

                    StringBuilder stringBuilder = new StringBuilder("sdk init success,");
                    stringBuilder.append(" deviceID = ").append(shumeiID)
                            .append(" installID = ").append(deviceID)
                            .append(" ssID = ").append(ssID)
                            .append(" uuID = ").append(uuID)
                    ;
                }
            });
        }
    }


    public void pay(final Context context, String uuid) {
        if(judge(context)){
            VGamePay.getPayNoAccountService().tryPayNoAccount(uuid, new LGPayCallback() {
                @Override
                public void onPayResult(int payResultCode, String payResultMessage) {
                    // Only result code 0 counts as success here. Any other code produces no
                    // feedback.
                    if (payResultCode == 0) {
                        try {
                            // Uses the SDK-wide context rather than the caller's. Exceptions are
                            // swallowed, so the callback never throws.
                            ToastUtil.showInfo(LeLanSDK.getInstance().getContext(),"支付成功");
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }else{
            ToastUtil.showInfo(context,"该包不支持摸摸鱼支付");
        }
    }
}
