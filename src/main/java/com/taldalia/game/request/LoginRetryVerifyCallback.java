/*
 * Resumes a LoginRetryHandler flow once a code arrives by merging the returned entries into its
 * params and querying login data again with its context and listener.
 */
package com.taldalia.game.request;

import com.taldalia.game.utils.VerifyCodeUtils;

import java.util.Map;

public class LoginRetryVerifyCallback implements VerifyCodeUtils.VerifyCodeListener {
    public final LoginRetryHandler outer;

    public LoginRetryVerifyCallback(LoginRetryHandler outer) {
        this.outer = outer;
    }
    @Override
    public void onSuccess(Map<String, String> config) {
        // putAll overwrites any keys in params that the config also contains.
        outer.params.putAll(config);
        ApiRequests.queryLoginData(outer. context, outer.params, outer.listener);
    }
}
