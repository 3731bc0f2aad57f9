/*
 * Background step that posts the registration map through ApiClient.register and returns the
 * RegisterInfo for a post-execute step such as RegisterPostExecute to hand to a listener.
 */
package com.taldalia.game.network;

import com.taldalia.game.bean.RegisterInfo;
import com.taldalia.game.net.ApiClient;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 用于实现注册的异步请求
 */
final class RegisterTask implements IDoInBackground {

    final Map params;

    RegisterTask(Map params) {
        this.params = params;
    }

    @Override
    public final Object doInBackground(IPublishProgress iPublishProgress, Object[] objects) {
        // An UnsupportedEncodingException leaves this null after printing its trace, so a failure
        // of that kind reaches the callback as null.
        RegisterInfo result = null;
        try {
            result = ApiClient.register(params);


        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

}
