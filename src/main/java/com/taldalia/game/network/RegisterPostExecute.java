/*
 * Post-execute step for registration that casts the result to RegisterInfo and calls
 * onRegistersuccess with it, with no null check and no error callback.
 */
package com.taldalia.game.network;

import com.taldalia.game.bean.RegisterInfo;
import com.taldalia.game.listener.Registerlistener;
import com.taldalia.game.utils.asynctask.IPostExecute;

/**
 * 注册回调
 */
final class RegisterPostExecute implements IPostExecute {

    final Registerlistener params;

    RegisterPostExecute(Registerlistener params) {
        this.params = params;
    }

    @Override
    public final void onPostExecute(Object result) {
        RegisterInfo myresult = (RegisterInfo) result;
        params.onRegistersuccess(myresult);
    }

}
