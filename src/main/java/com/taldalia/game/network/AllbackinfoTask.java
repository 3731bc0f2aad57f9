/*
 * Background step that sends the constructor's parameter map through ApiClient.requestAllbackinfo
 * and returns the Allbackinfo. This is a different ApiClient call from the one
 * AllbackinfoFetchTask makes.
 */
package com.taldalia.game.network;

import com.taldalia.game.bean.Allbackinfo;
import com.taldalia.game.net.ApiClient;
import com.taldalia.game.utils.asynctask.IDoInBackground;
import com.taldalia.game.utils.asynctask.IPublishProgress;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * 请求 Allbackinfo 的异步任务
 */
final class AllbackinfoTask implements IDoInBackground {

    final Map params;

    AllbackinfoTask(Map params) {
        this.params = params;
    }

    @Override
    public final Object doInBackground(IPublishProgress iPublishProgress, Object[] objects) {
        // Stays null when UnsupportedEncodingException is thrown, so the post-execute step then
        // receives null.
        Allbackinfo result = null;
        try {
            result = ApiClient.requestAllbackinfo(params);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

}
