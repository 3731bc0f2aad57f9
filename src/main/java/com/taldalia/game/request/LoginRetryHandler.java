/*
 * Handles a login-data response. It first saves the returned data under the SDK context when
 * user_type is non-empty, then either requests a verification code for 2604 or 2605 or passes the
 * response to ApiRequests.deliverLogin. LoginRetryVerifyCallback merges the code result into
 * params and calls ApiRequests.queryLoginData again with the same context and listener.
 */
package com.taldalia.game.request;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.listener.Loginlistener;
import com.taldalia.game.utils.UserUtils;
import com.taldalia.game.utils.VerifyCodeUtils;
import com.taldalia.game.utils.asynctask.IPostExecute;

import java.util.Map;

public class LoginRetryHandler implements IPostExecute<LoginData> {
    public final Context context;
    /**
     * This is the caller's map, shared with LoginRetryVerifyCallback, which adds the verification
     * entries into it.
     */
    public final Map params;
    public final Loginlistener listener;

    public LoginRetryHandler(Context context, Map params, Loginlistener listener) {
        this.context = context;
        this.params = params;
        this.listener = listener;
    }

    @Override
    public void onPostExecute(LoginData response) {
        try {
            // Save errors are printed and ignored, so the response is still handled below.
            if (response.getData() != null) {
                LoginData.DataBean data = response.getData();
                if (!TextUtils.isEmpty(data.getUser_type())) {
                    UserUtils.getInstance().saveLoginData(LeLanSDK.getInstance().getContext(), data);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (response != null && (response.getCode() == 2604 || response.getCode() == 2605)) {
            try {
                // When context is not an Activity, no code is requested and nothing is delivered.
                if (context instanceof Activity) {
                    VerifyCodeUtils.getInstance().getCode((Activity) context, "login", new LoginRetryVerifyCallback(this));
                }
            } catch (Exception e) {
                // The response is delivered only when requesting the code throws.
                ApiRequests.deliverLogin(listener, response);
            }
        } else {
            ApiRequests.deliverLogin(listener, response);
        }
    }
}
