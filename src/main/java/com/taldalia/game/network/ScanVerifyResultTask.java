/*
 * Background step that calls ApiClient.scanVerifyResult with the map given at construction and
 * returns its Allbackinfo. It matches ScanVerifyTask except for the ApiClient method it calls.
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
 * 扫码验证相关请求
 */
final class ScanVerifyResultTask implements IDoInBackground{

    final Map params;

    ScanVerifyResultTask(Map params) {
        this.params = params;
    }

    @Override
    public final Object doInBackground(IPublishProgress iPublishProgress, Object[] objects) {
        Allbackinfo result = null;
        try {
            // The log lines reuse the scanVerify prefix, so entries from this task and from
            // ScanVerifyTask look alike. The two timestamps bracket the request in milliseconds.
            LeLanLog.d("scanVerify doInBackground before times=" + System.currentTimeMillis());
            result = ApiClient.scanVerifyResult(params);
            LeLanLog.d("scanVerify doInBackground times=" + System.currentTimeMillis());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

}
