/*
 * Post-execute step that casts the background result to SDKTimeBean, logs its message and the
 * current time, then passes it to getTimeSuccess.
 */
package com.taldalia.game.network;

import com.taldalia.game.bean.SDKTimeBean;
import com.taldalia.game.listener.GetSDKTimeListener;
import com.taldalia.game.utils.asynctask.IPostExecute;
import com.taldalia.game.utils.log.LeLanLog;

/**
 * 功能：获取sdk时间异步回调
 */
final class SdkTimePostExecute implements IPostExecute {

    final GetSDKTimeListener params;

    SdkTimePostExecute(GetSDKTimeListener params) {
        this.params = params;
    }

    @Override
    public final void onPostExecute(Object result) {
        SDKTimeBean myresult = (SDKTimeBean) result;
        LeLanLog.d("message=" + myresult.getMessage());
        // This timestamp, labelled reportStepLog, marks when the result reached the post-execute
        // step. It can be compared with the timestamps SdkTimeTask logs.
        LeLanLog.d("reportStepLog onPostExecute times=" + System.currentTimeMillis());
        params.getTimeSuccess(myresult);

    }

}
