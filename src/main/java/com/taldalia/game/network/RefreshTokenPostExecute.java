/*
 * Post-execute step that casts the background result to RefreshToken and passes it straight to
 * getnewtokensuccess. It has no error path, so a null result is also delivered as success.
 */
package com.taldalia.game.network;

import com.taldalia.game.bean.RefreshToken;
import com.taldalia.game.listener.RefreshTokenListener;
import com.taldalia.game.utils.asynctask.IPostExecute;

/**
 * 获取新token
 */
final class RefreshTokenPostExecute implements IPostExecute {

    final RefreshTokenListener params;
    RefreshTokenPostExecute(RefreshTokenListener params) {
        this.params = params;
    }

    @Override
    public final void onPostExecute(Object result) {
        RefreshToken myresult = (RefreshToken) result;
        params.getnewtokensuccess(myresult);
    }

}
