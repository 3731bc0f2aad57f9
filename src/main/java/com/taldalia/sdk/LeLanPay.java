/*
 * Pay plugin that logs each order and forwards it, unchanged, to the shared LeLanSDKTransfer
 * instance, which carries out the channel payment.
 */
package com.taldalia.sdk;

import android.app.Activity;
import android.util.Log;

import com.taldalia.game.utils.Arrays;

/**
 * IPay adapter beside LeLanUser: hands the order to LeLanSDKTransfer, which pays through the
 * channel (LeLanSDK).
 */
public class LeLanPay implements IPay {

    private final static String TAG = "TaldaLiaSDK";
    /**
     * The method names for which isSupportMethod answers true; pay is the only one.
     */
    private final String[] supportedMethods = new String[]{"pay"};

    /**
     * Taking an Activity makes TaldaLiaSDK's reflective creation pick this constructor, but the
     * Activity is not kept.
     */
    public LeLanPay(Activity context) {
        Log.d(TAG, "LeLanPay created");
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(supportedMethods, methodName);
    }

    @Override
    public void pay(PayParams params) {
        Log.d(TAG, "LeLanPay pay: " + params);
        LeLanSDKTransfer.getInstance().pay(params);
    }
}
