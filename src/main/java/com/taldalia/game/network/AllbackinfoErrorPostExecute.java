/*
 * Post-execute step that turns the background Allbackinfo result into exactly one of two listener
 * calls: error or success.
 */
package com.taldalia.game.network;

import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.listener.AllbackinfoListener;
import com.taldalia.game.utils.asynctask.IPostExecute;

/**
 * 请求完成后回调结果，结果为空时回调失败
 */
final class AllbackinfoErrorPostExecute implements IPostExecute {

    final AllbackinfoListener params;

    AllbackinfoErrorPostExecute(AllbackinfoListener params) {
        this.params = params;
    }

    @Override
    public final void onPostExecute(Object result) {
        Allbackinfo myresult = (Allbackinfo) result;
        // A null result, which the background tasks here return after a caught exception, goes to
        // the error callback. Any non-null result counts as success, whatever its contents.
        if (myresult == null) {
            params.allbackinfoerror();
        } else {
            params.allbackinfosuccess(myresult);

        }
    }

}
