/*
 * Background step that sends the payment parameter map through ApiClient.webPayInit and returns
 * the WebPayInit result, which WebPayInitCallbackTask can deliver.
 */
package com.taldalia.game.network;

import com.taldalia.game.bean.WebPayInit;
import com.taldalia.game.net.ApiClient;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 网页支付初始化
 */
final class WebPayInitTask implements IDoInBackground {

    final Map params;

    WebPayInitTask(Map params) {
        this.params = params;
    }

    @Override
    public final Object doInBackground(IPublishProgress iPublishProgress, Object[] objects) {
        // An UnsupportedEncodingException leaves this null after its trace is printed. Other
        // exceptions propagate out of doInBackground.
        WebPayInit result = null;
        try {
            result = ApiClient.webPayInit(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

}
