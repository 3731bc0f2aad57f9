/*
 * Static entry that hands a login request, with its parameters, type and listener, straight to
 * ApiRequests.loginByType.
 */
package com.taldalia.game.network;

import android.content.Context;

import com.taldalia.game.listener.Loginlistener;
import com.taldalia.game.request.ApiRequests;

import java.util.Map;

/**
 * Login request by type (0 account, 1 phone, 2 phone register, 3 token, 4 one-key); the same
 * request as ApiRequests.loginByType.
 */
public class LoginHttpClient {

    /**
     * No instances; the class only forwards.
     */
    private LoginHttpClient() {
    }

    public static void requestLogin(Context context, Map<String, String> params, int loginType, Loginlistener loginlistener) {
        ApiRequests.loginByType(context, params, loginType, loginlistener);
    }
}
