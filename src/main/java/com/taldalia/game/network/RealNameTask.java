/*
 * Background step that sends the real-name verification map through ApiClient.requestRealName and
 * returns the RealName response.
 */
package com.taldalia.game.network;

import com.taldalia.game.bean.RealName;
import com.taldalia.game.net.ApiClient;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 用于实现实名认证的异步请求
 */
final class RealNameTask implements IDoInBackground {

    final Map params;

    RealNameTask(Map params) {
        this.params = params;
    }

    @Override
    public final Object doInBackground(IPublishProgress iPublishProgress, Object[] objects) {
        // Left null if UnsupportedEncodingException is thrown. The trace is printed and null is
        // handed back to the task framework.
        RealName result = null;
        try {
            result = ApiClient.requestRealName(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

}
