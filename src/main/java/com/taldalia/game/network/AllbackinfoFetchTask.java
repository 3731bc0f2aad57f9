/*
 * Background step that calls ApiClient.fetchAllbackinfo with the map given at construction and
 * returns the Allbackinfo, so a post-execute step can deliver it.
 */
package com.taldalia.game.network;

import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.net.ApiClient;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 获取 Allbackinfo 的异步任务
 */
final class AllbackinfoFetchTask implements IDoInBackground {

    final Map params;

    AllbackinfoFetchTask(Map params) {
        this.params = params;
    }

    @Override
    public final Object doInBackground(IPublishProgress iPublishProgress, Object[] objects) {
        // Starts null so that an UnsupportedEncodingException from the request yields null instead
        // of propagating. Only that exception is caught, and its stack trace is printed.
        Allbackinfo result = null;
        try {
            result = ApiClient.fetchAllbackinfo(params);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

}
