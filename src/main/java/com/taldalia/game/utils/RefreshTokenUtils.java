/*
 * Gets a new login token from the server by sending the stored one. On success it persists the new
 * token and updates the global config before notifying the caller through RefreshListener. One
 * lazily created instance serves all callers.
 */
package com.taldalia.game.utils;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.RefreshToken;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.RefreshTokenListener;
import com.taldalia.game.request.ApiRequests;

import java.util.HashMap;
import java.util.Map;

public class RefreshTokenUtils {

    private static RefreshTokenUtils refreshTokenUtils;

    public static RefreshTokenUtils getInstance() {
        if (refreshTokenUtils == null) {
            synchronized (RefreshTokenUtils.class) {
                if (refreshTokenUtils == null) {
                    refreshTokenUtils = new RefreshTokenUtils();
                }
            }
        }
        return refreshTokenUtils;
    }


    private RefreshTokenUtils() {

    }

    public void refreshToken(RefreshListener mRefreshListener) {
        System.out.println("refreshToken");
        Map<String, String> map = new HashMap<>();
        // The request carries the token currently stored for the SDK's context.
        map.put("token", UserUtils.getInstance().getLoginToken(LeLanSDK.getInstance().getContext()));
        ApiRequests.refreshToken2(map, new RefreshTokenListener() {
            @Override
            public void getnewtokensuccess(RefreshToken bean) {
                int code = bean.getCode();
                String message = bean.getMessage();
                if (code == 0) {
                    String token = bean.getData().getToken();
                    // The old LeLanConfig.login_token is passed here before the next line replaces
                    // it with the new token.
                    UserUtils.getInstance().updateUserToken(LeLanSDK.getInstance().getContext(), LeLanConfig.login_token, token);
                    LeLanConfig.login_token = token;
                    mRefreshListener.onRefreshSuccess(token);
                } else {
                    // Any non-zero code is reported together with the server's message.
                    mRefreshListener.onRefreshFailure(code, message);
                }
            }

            // A request error calls neither listener method, so the caller gets no callback in
            // that case.
            @Override
            public void getnewtokenerror() {

            }
        });
    }

    public interface RefreshListener {
        void onRefreshSuccess(String token);

        void onRefreshFailure(int code, String failuremsg);
    }

}
