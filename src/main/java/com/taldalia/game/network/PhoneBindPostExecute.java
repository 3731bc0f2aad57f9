/*
 * Post-execute step that casts the background result to Bindphone and passes it to phonebindsucces
 * without inspecting it, so a null result also reaches the success callback.
 */
package com.taldalia.game.network;

import com.taldalia.game.bean.Bindphone;
import com.taldalia.game.listener.PhoneBindListener;
import com.taldalia.game.utils.asynctask.IPostExecute;

/**
 * 手机绑定完成回调
 */
final class PhoneBindPostExecute implements IPostExecute {

    final PhoneBindListener params;

    PhoneBindPostExecute(PhoneBindListener params) {
        this.params = params;
    }

    @Override
    public final void onPostExecute(Object result) {
        Bindphone myresult = (Bindphone) result;
        params.phonebindsucces(myresult);
    }

}
