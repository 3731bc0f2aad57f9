// Stand-in for the MSA OAID SDK's com.bun.miitmdid.core.MdidSdkHelper (not served by any registry). No device
// manufacturer's id service is reachable from the stand-in, so it answers at once that the device is not supported,
// with a supplier whose ids are empty (as an unsupported device gives).
package com.bun.miitmdid.core;

import android.content.Context;
import android.util.Log;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MdidSdkHelper {

    private static final String TAG = "MdidSdkHelper";
    /** InitSdk's return: the answer has been given through the listener. */
    private static final int RESULT_ANSWERED = 0;
    private static final int RESULT_BAD_ARGUMENT = -1;

    public static int InitSdk(Context context, boolean logOn, IIdentifierListener listener) {
        if (context == null || listener == null) {
            return RESULT_BAD_ARGUMENT;
        }
        if (logOn) {
            Log.d(TAG, "no OAID provider on this device");
        }
        listener.OnSupport(false, new EmptyIdSupplier());
        return RESULT_ANSWERED;
    }

    private static final class EmptyIdSupplier implements IdSupplier {
        @Override
        public String getOAID() {
            return "";
        }

        @Override
        public String getVAID() {
            return "";
        }

        @Override
        public String getAAID() {
            return "";
        }
    }
}
