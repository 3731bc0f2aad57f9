/*
 * Post-execute step for an Allbackinfo request, the same in effect as AllbackinfoCallbackTask. It
 * logs the result's message and then passes the result to allbackinfosuccess.
 */
package com.taldalia.game.network;

import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.listener.AllbackinfoListener;
import com.taldalia.game.utils.asynctask.IPostExecute;
import com.taldalia.game.utils.log.LeLanLog;

/**
 * 请求完成后回调 Allbackinfo 结果
 */
final class AllbackinfoPostExecute implements IPostExecute {

    /**
     * Listener that receives the result, set once at construction.
     */
    final AllbackinfoListener params;

    AllbackinfoPostExecute(AllbackinfoListener params) {
        this.params = params;
    }

    @Override
    public final void onPostExecute(Object result) {
        Allbackinfo myresult = (Allbackinfo) result;
        LeLanLog.d("message=" + myresult.getMessage());
        params.allbackinfosuccess(myresult);

    }

}
