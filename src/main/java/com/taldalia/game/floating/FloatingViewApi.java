/*
 * Chainable operations for creating, placing, configuring and removing a single floating view.
 * Every method except getFloatingView returns the FloatingViewManager, so calls can be strung
 * together. Attaching and detaching work either on an Activity's content layout or on a given
 * FrameLayout.
 */
package com.taldalia.game.floating;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;

import com.taldalia.game.view.floatview.redfloatview.RedEnFloatingView;

/**
 * 悬浮窗口
 */
public interface FloatingViewApi {

    FloatingViewManager show();

    FloatingViewManager setIconRes(@DrawableRes int iconRes);

    FloatingViewManager attachToActivity(Activity activity);

    FloatingViewManager setLayoutParams2(ViewGroup.LayoutParams layoutParams);

    FloatingViewManager attachToLayout(FrameLayout frameLayout);

    FloatingViewManager setMagnetViewListener(MagnetViewListener listener);

    FloatingViewManager removeView2();

    FloatingViewManager detachFromActivity(Activity activity);

    FloatingViewManager detachFromLayout(FrameLayout layout);

    FloatingViewManager dismiss();

    RedEnFloatingView getFloatingView();

}
