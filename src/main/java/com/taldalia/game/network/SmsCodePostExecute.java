/*
 * Post-execute step for an SMS code request that casts the result to Allbackinfo and hands it to
 * ongetsmscodesuccess, without checking for null or calling any error method.
 */
package com.taldalia.game.network;

import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.listener.SmsCodelistener;
import com.taldalia.game.utils.asynctask.IPostExecute;

/**
 * 获取验证码完成回调
 */
final class SmsCodePostExecute implements IPostExecute {

    final SmsCodelistener params;

    SmsCodePostExecute(SmsCodelistener params) {
        this.params = params;
    }

    @Override
    public final void onPostExecute(Object result) {
        Allbackinfo myresult = (Allbackinfo) result;
        params.ongetsmscodesuccess(myresult);
    }

}
