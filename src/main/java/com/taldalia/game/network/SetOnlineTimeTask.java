/*
 * Background step that reports the SDK online time through ApiClient.setSDKOnlineTime, using the
 * map given at construction, and returns the Allbackinfo reply.
 */
package com.taldalia.game.network;

import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.net.ApiClient;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.log.LeLanLog;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 设置SDK在线时间
 */
final class SetOnlineTimeTask implements IDoInBackground {

    final Map params;

    SetOnlineTimeTask(Map params) {
        this.params = params;
    }

    @Override
    public final Object doInBackground(IPublishProgress iPublishProgress, Object[] objects) {
        // Remains null if UnsupportedEncodingException is thrown, so the post-execute step sees
        // null.
        Allbackinfo result = null;
        try {
            // The timestamps logged before and after bracket the request, so its duration in
            // milliseconds can be read from the debug log.
            LeLanLog.d("setSDKOnlineTime doInBackground before times=" + System.currentTimeMillis());
            result = ApiClient.setSDKOnlineTime(params);
            LeLanLog.d("setSDKOnlineTime doInBackground times=" + System.currentTimeMillis());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

}
