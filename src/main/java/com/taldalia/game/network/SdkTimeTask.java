/*
 * Background step that requests the SDK time through ApiClient.getSDKTimes with the map given at
 * construction and returns the SDKTimeBean.
 */
package com.taldalia.game.network;

import com.taldalia.game.bean.SDKTimeBean;
import com.taldalia.game.net.ApiClient;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.log.LeLanLog;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 获取时间
 */
final class SdkTimeTask implements IDoInBackground {

    final Map params;

    SdkTimeTask(Map params) {
        this.params = params;
    }

    @Override
    public final Object doInBackground(IPublishProgress iPublishProgress, Object[] objects) {
        SDKTimeBean result = null;
        try {
            // The before and after timestamps give the network call's duration. Together with
            // SdkTimePostExecute's timestamp, they also show the delay until the result is
            // delivered.
            LeLanLog.d("getSDKTimes doInBackground before times=" + System.currentTimeMillis());
            result = ApiClient.getSDKTimes(params);
            LeLanLog.d("getSDKTimes doInBackground times=" + System.currentTimeMillis());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

}
