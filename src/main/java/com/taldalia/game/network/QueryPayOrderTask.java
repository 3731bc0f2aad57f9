/*
 * Background step that queries a payment order through ApiClient.queryPayOrder with the map given
 * at construction and returns the result as Allbackinfo.
 */
package com.taldalia.game.network;

import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.net.ApiClient;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.Map;

/**
 *  查询订单
 */
final class QueryPayOrderTask implements IDoInBackground {

    final Map params;

    QueryPayOrderTask(Map map) {

        this.params = map;
    }

    @Override
    public final Object doInBackground(IPublishProgress iPublishProgress, Object[] objects) {
        Allbackinfo result = null;
        try {
            // The timestamps logged before and after the call give the request's duration in
            // milliseconds in the debug log.
            LeLanLog.d("queryPayOrder doInBackground before times = " + System.currentTimeMillis());
            result = ApiClient.queryPayOrder(params);
            LeLanLog.d("queryPayOrder doInBackground after times = " + System.currentTimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

}
