/*
 * Resumes a login after a verification code is obtained: the returned entries are merged into the
 * handler's params, and the login is resent through ApiRequests.loginByType with the handler's
 * original context, loginType and listener.
 */
package com.taldalia.game.request;

import com.taldalia.game.utils.VerifyCodeUtils;

import java.util.Map;

public class LoginCodeVerifyCallback implements VerifyCodeUtils.VerifyCodeListener {

    public final LoginPostExecute outer;

    public LoginCodeVerifyCallback(LoginPostExecute outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess(Map<String, String> config) {
        outer.params.putAll(config);
        ApiRequests.loginByType(outer.context, outer.params, outer.loginType, outer.listener);
    }
}
