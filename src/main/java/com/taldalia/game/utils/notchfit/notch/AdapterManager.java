/*
 * Static helpers for the notch adapters: they look up the host activity, check for Android P or
 * later, and create a device adapter.
 */
package com.taldalia.game.utils.notchfit.notch;

import android.app.Activity;
import android.os.Build;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.notchfit.ScreenUtil;

public class AdapterManager {
    public static Activity getActivity() {
        // Uses the activity set on ScreenUtil, and falls back to the SDK singleton's context only
        // when that field is null.
        return ScreenUtil.mContext == null ? LeLanSDK.getInstance().getContext() : ScreenUtil.mContext;
    }

    public static boolean isAndroidP() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    public static DeviceAdapter getAdapter() {
        return DeviceAdapter.Create();
    }
}
