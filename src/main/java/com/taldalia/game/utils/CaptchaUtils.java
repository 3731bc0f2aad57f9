/*
 * Runs one slide-captcha check and reports the outcome through an OnSlideVerify listener.
 * showCaptcha stores the activity and the listener and starts CaptchaActivity. handleCallback then
 * gets the result JSON, either directly or through onActivityResult, which parses the retJson
 * extra. On ret 0 the whole JSON text goes to onSuccess once it parses as a SlideCodeBean, and on
 * -1001 onFail is called. All state sits on one shared static instance, so a later showCaptcha
 * replaces the earlier listener and activity.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.taldalia.game.bean.SlideCodeBean;
import com.taldalia.game.ui.activity.CaptchaActivity;
import com.taldalia.game.utils.log.LeLanLog;
import com.tencent.captchasdk.TCaptchaDialog;

import me.shushu.autosize.AutoSize;

import org.json.JSONObject;

public class CaptchaUtils {

    /**
     * Created lazily by getInstance, and every caller then shares its listener and activity.
     */
    public static CaptchaUtils instance;

    /**
     * onActivityResult reads the result only when it sees this request code together with
     * RESULT_OK.
     */
    public static final int CAPTCHA_CODE = 1000171;

    private TCaptchaDialog dialog;
    /**
     * The success and failure paths call this listener directly, so showCaptcha must have set it
     * before any result arrives.
     */
    public OnSlideVerify onSlideVerify;
    private static final String TAG = "CaptchaUtils";

    private String auth_name,bind_phone,cardauthname,user_type;
    private Activity mContext;

    public static CaptchaUtils getInstance(){
        if(instance==null){
            instance = new CaptchaUtils();
        }
        return instance;
    }


    private void registerSuccess(String s) {
        try {

            // The parse only checks that the text fits SlideCodeBean. A syntax error goes to the
            // catch as a failure, and on success the raw JSON string is passed on, not the bean.
            SlideCodeBean slideCodeBean = new Gson().fromJson(s, SlideCodeBean.class);
            if(slideCodeBean!=null){
                onSlideVerify.onSuccess(s);
            }
        } catch (Exception e) {
            onSlideVerify.onFail("滑动校验失败,请重新尝试");
        }

    }


    public void handleCallback(JSONObject res) {
        try {
            // Uses the activity stored by showCaptcha. If the density conversion throws, the catch
            // below only prints the trace and no listener is told.
            AutoSize.autoConvertDensity((Activity) mContext, 480, true);
            // getInt throws when ret is missing, and the catch only prints the trace.
            int ret = res.getInt("ret");
            if (ret == 0) {
                String msg = String.format("验证成功:%s", res.toString());
                LeLanLog.e("滑动验证成功：" + res.toString());
                registerSuccess(res.toString());
            } else if (ret == -1001) {
                String msg = String.format("验证码加载错误:%s", res.toString());
                onSlideVerify.onFail("滑动校验失败,请重新尝试");
            } else {
                String msg = String.format("用戶(可能)关闭验证码未验证成功:%s", res.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestcode, int resultcode, Intent intent) {
        // Any other request code, or a result that is not OK, is ignored and the listener is left
        // uncalled.
        if (requestcode == CAPTCHA_CODE && resultcode == Activity.RESULT_OK) {
            if (intent != null) {
                try {
                    String retJson = intent.getStringExtra("retJson");
                    // A missing retJson extra makes the JSONObject constructor throw, and this
                    // catch only prints the trace.
                    JSONObject res = new JSONObject(retJson);
                    handleCallback(res);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onDestroy() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the reference makes a repeated onDestroy do nothing.
            dialog = null;
        }
    }


    public void showCaptcha( Activity context,  OnSlideVerify slideVerify) {
        mContext = context;
        context.startActivity(new Intent(context, CaptchaActivity.class));
        // This replaces any earlier listener on the shared instance.
        this.onSlideVerify = slideVerify;
    }

    public interface OnSlideVerify{
        void onFail(String message);
        void onSuccess(String message);
    }

}
