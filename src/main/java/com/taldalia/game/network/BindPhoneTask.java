/*
 * Background step that submits the phone-binding parameter map through ApiClient.bindPhone and
 * returns the Bindphone response for a post-execute step such as PhoneBindPostExecute.
 */
package com.taldalia.game.network;

import com.taldalia.game.bean.Bindphone;
import com.taldalia.game.net.ApiClient;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 用于实现手机绑定的异步请求
 */
final class BindPhoneTask implements IDoInBackground {

    final Map params;

    BindPhoneTask(Map params) {
        this.params = params;
    }

    @Override
    public final Object doInBackground(IPublishProgress iPublishProgress, Object[] objects) {
        // On UnsupportedEncodingException the stack trace is printed and null is returned. Other
        // exceptions are not caught here.
        Bindphone result = null;
        try {
            result = ApiClient.bindPhone(params);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

}
