/*
 * Background step that sends the scan-verification map through ApiClient.scanVerify and returns
 * the Allbackinfo for a post-execute step.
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
 * 扫码验证请求
 */
final class ScanVerifyTask implements IDoInBackground{

    final Map params;

    ScanVerifyTask(Map params) {
        this.params = params;
    }

    @Override
    public final Object doInBackground(IPublishProgress iPublishProgress, Object[] objects) {
        // Stays null if UnsupportedEncodingException is thrown.
        Allbackinfo result = null;
        try {
            // Logging currentTimeMillis before and after the call lets the request time be read
            // off the debug log; for example, 1000 and 1250 mean 250 ms.
            LeLanLog.d("scanVerify doInBackground before times=" + System.currentTimeMillis());
            result = ApiClient.scanVerify(params);
            LeLanLog.d("scanVerify doInBackground times=" + System.currentTimeMillis());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

}
