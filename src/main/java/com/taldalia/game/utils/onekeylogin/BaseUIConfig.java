/*
 * Builds and holds the screen measurements that the one-key login page layout relies on, for an
 * auth page configured by a subclass through configAuthPage. The constructor records the activity,
 * its application context, the auth helper and the full display size in pixels and dp.
 * updateScreenSize must then be called to fill mScreenWidthDp and mScreenHeightDp, swapping them
 * when the page is landscape. The static init factory is the entry point and always returns a
 * DialogConfig.
 */
package com.taldalia.game.utils.onekeylogin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Surface;
import android.view.WindowManager;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.taldalia.game.utils.DensityUtil;
import com.taldalia.game.utils.Util;

/**
 * Subclasses supply configAuthPage and may override the empty onResume hook.
 */
public abstract class BaseUIConfig {
    public Activity mActivity;
    public Context mContext;
    public PhoneNumberAuthHelper mAuthHelper;

    /**
     * Whole-display size in dp, converted from the pixel values at construction time.
     */
    public int screenAllHeight;
    public int screenAllWidth;
    public int pxScreenAllHeight;
    public int pxScreenAllWidth;
    /**
     * Filled only by updateScreenSize; both stay 0 until it runs.
     */
    public int mScreenWidthDp;
    public int mScreenHeightDp;
    public boolean showPhoneBinding;

    /**
     * The arguments are passed straight through; no other subclass is ever chosen here.
     */
    public static BaseUIConfig init(Activity activity, PhoneNumberAuthHelper authHelper, boolean showPhoneBinding) {
        return new DialogConfig(activity, authHelper, showPhoneBinding);
    }

    public BaseUIConfig(Activity activity, PhoneNumberAuthHelper authHelper, boolean showPhoneBinding) {
        mActivity = activity;
        mContext = mActivity.getApplicationContext();
        mAuthHelper = authHelper;
        this.showPhoneBinding = showPhoneBinding;
        WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        // These read the display as it is oriented at construction, so width and height trade
        // places if the device is rotated.
        pxScreenAllHeight = windowManager.getDefaultDisplay().getHeight();
        pxScreenAllWidth = windowManager.getDefaultDisplay().getWidth();
        screenAllHeight = Util.px2dp(pxScreenAllHeight);
        screenAllWidth = Util.px2dp(pxScreenAllWidth);

    }

    /**
     * Empty by default so that subclasses override only what they need.
     */
    public void onResume() {

    }

    public abstract void configAuthPage();

    public void updateScreenSize(int screenOrientation) {
        // Height is two thirds of the phone height, divided before multiplying: 800 dp gives 800 /
        // 3 = 266, then 266 * 2 = 532.
        int screenHeightDp = DensityUtil.px2dp(mContext, DensityUtil.getPhoneHeightPixels(mContext)) / 3 * 2;
        int screenWidthDp = DensityUtil.px2dp(mContext, DensityUtil.getPhoneWidthPixels(mContext));

        int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();

//        "behind" takes the orientation requested by the activity itself

        if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            screenOrientation = mActivity.getRequestedOrientation();
        }
            // The requested orientation overrides the display rotation; any other value, such as
            // unspecified, keeps the real rotation.
            if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE|| // 横屏
                    screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE || // 横向，依赖传感器
                    screenOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE // 横向，由用户设置决定
                ) {
                rotation = Surface.ROTATION_90;
            } else if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ||
                    screenOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT ||
                    screenOrientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
                // ROTATION_180 is used only to reach the portrait branch below, where width and
                // height are not swapped.
                rotation = Surface.ROTATION_180;
            }
        switch (rotation) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                this.mScreenWidthDp = screenWidthDp;
                this.mScreenHeightDp = screenHeightDp;
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                // In landscape the two values trade places: 360 wide and 532 high become 532 wide
                // and 360 high.
                this.mScreenWidthDp = screenHeightDp;
                this.mScreenHeightDp = screenWidthDp;
                break;
            // Unknown rotations leave the previous values in place.
            default:
                break;
        }
    }
}
