/*
 * Exposes the ToBid ad calls as an IAdPublisher: construction runs ToBidSDK.init, and each of the
 * three supported methods forwards straight to the ToBidSDK singleton.
 */
package com.taldalia.sdk;

import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.game.utils.Arrays;

public class ToBidUser implements IAdPublisher {

    private final String[] supportedMethods;

    public ToBidUser() {

        TaldaLiaLog.d("ToBidUser");
        supportedMethods = new String[] {
                "loadAd",
                "showAd",
                "ifLoaded"
        };

        // A failed init is only printed, so construction still succeeds; each new ToBidUser runs
        // init again.
        try{
            ToBidSDK.getInstance().init();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void loadAd(String jsonData, ResultListener listener) {
        ToBidSDK.getInstance().loadAd(jsonData, listener);
    }

    @Override
    public void showAd(String jsonData, ResultListener listener) {
        // jsonData is passed on unchanged as showAd's slotTag, so callers send the bare slot tag
        // here.
        ToBidSDK.getInstance().showAd(jsonData, listener);
    }

    @Override
    public boolean ifLoaded(String slotTag) {
        return ToBidSDK.getInstance().ifLoaded(slotTag);
    }
}
