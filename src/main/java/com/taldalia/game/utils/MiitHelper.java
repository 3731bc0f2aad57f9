/*
 * Requests device identifiers through MdidSdkHelper.InitSdk and passes the reported OAID to the
 * AppIdsUpdater given to the constructor. getDeviceIds starts the request with this object as the
 * listener, and the SDK later reports through OnSupport.
 */
package com.taldalia.game.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class MiitHelper implements IIdentifierListener
{
    private AppIdsUpdater _listener;

    public MiitHelper(AppIdsUpdater callback)
    {
        this._listener = callback;
    }

    public void getDeviceIds(Context cxt)
    {
        long start = System.currentTimeMillis();
        int errCode = CallFromReflect(cxt);
        long cost = System.currentTimeMillis() - start;
        String content =  "return value: " + String.valueOf(errCode);
    }

    //method 1: direct call
    private int DirectCall(Context cxt) {
        return 0;
    }

    //method 2: reflect call
    private int CallFromReflect(Context cxt) {
        // Passes this instance as the IIdentifierListener, so identifiers come back through
        // OnSupport. The int returned here goes back to getDeviceIds as errCode.
        return MdidSdkHelper.InitSdk(cxt, true, this);
    }

    @Override
    public void OnSupport(boolean isSupported, IdSupplier _supplier) {
        // With no supplier nothing is read, and the callback is not invoked for this result.
        if (_supplier == null) {
            return;
        }

        String oaid = _supplier.getOAID();
        _supplier.getVAID();
        _supplier.getAAID();

        if (_listener != null) {
            // Maps a null or empty OAID to "" so that the @NonNull contract of OnIdsAvalid holds.
            if (TextUtils.isEmpty(oaid)) {
                oaid = "";
            }
            _listener.OnIdsAvalid(oaid);
        }
    }

    public interface AppIdsUpdater {
        void OnIdsAvalid(@NonNull String ids);
    }
}
