/*
 * Post-execute step for web payment initialisation that casts the background result to WebPayInit
 * and passes it to getpayinitsuccess. There is no error path, so a null result is passed on as
 * well.
 */
package com.taldalia.game.network;

import com.taldalia.game.bean.WebPayInit;
import com.taldalia.game.listener.WebPayInitCallback;
import com.taldalia.game.utils.asynctask.IPostExecute;

/**
 * 网页支付初始化
 */
final class WebPayInitCallbackTask implements IPostExecute {

    final WebPayInitCallback params;

    WebPayInitCallbackTask(WebPayInitCallback params) {
        this.params = params;
    }

    @Override
    public final void onPostExecute(Object result) {
        WebPayInit myresult = (WebPayInit) result;
        params.getpayinitsuccess(myresult);
    }

}
