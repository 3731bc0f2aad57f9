/*
 * A process-wide holder that puts one floating ball into a content FrameLayout and takes it out
 * again. attachView builds the ball once and adds it only when rootLayout has been set. hide
 * closes the ball's menu, drops the reference at once and leaves the detaching to removeViewAsync
 * on the main thread, so a later attachView can build a new ball.
 */
package com.taldalia.game.view.floatview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.view.ViewCompat;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.DensityUtil;
import com.taldalia.game.utils.SystemUtils;

public class FloatingViewManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile FloatingViewManager instance;

    public FrameLayout rootLayout;
    public EnFloatingView floatingView;

    private FloatingViewManager() {
    }

    /**
     * Returns the activity's content frame, or null for a null activity or when the lookup throws.
     */
    public static FrameLayout getContentLayout(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            return activity.getWindow().getDecorView().findViewById(android.R.id.content);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static FloatingViewManager getInstance() {
        if (instance == null) {
            synchronized (FloatingViewManager.class) {
                if (instance == null) {
                    instance = new FloatingViewManager();
                }
            }
        }

        return instance;
    }


    private FloatingViewManager removeViewAsync() {

        // Removal runs on the main thread and only touches the ball captured here. floatingView
        // is cleared by hide() even when the view was never attached, which allows attachView to
        // create a new one.
        final EnFloatingView target = floatingView;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target == null) {
                    return;
                }
                if (ViewCompat.isAttachedToWindow(target)) {
                    if (rootLayout != null) {
                        rootLayout.removeView(target);
                    }
                }
                synchronized (FloatingViewManager.this) {
                    // Cleared only if no newer ball has replaced target in the meantime.
                    if (floatingView == target) {
                        floatingView = null;
                    }
                }
            }
        });

        return this;
    }

    public final void attachView(Context context) {

        synchronized (this) {
            // Only one ball exists at a time; further calls do nothing until hide clears the
            // field.
            if (floatingView != null) {
                return;
            }
            // The view holds the application context, not the passed one.
            floatingView = new EnFloatingView(context.getApplicationContext());

            FrameLayout.LayoutParams layoutParams
                    = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The -20 dp left margin pushes the ball partly past the left edge, and a bottom
            // margin of half the screen height (1170 px on a 2340 px screen) raises its bottom to
            // mid-screen.
            layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
            layoutParams.setMargins(-(DensityUtil.dip2px(LeLanSDK.getInstance().getContext(), 20)),	 layoutParams.topMargin,
                    layoutParams.rightMargin, (SystemUtils.getInstance().getScreenHeight(LeLanSDK.getInstance().getContext()) / 2));

            floatingView.setLayoutParams(layoutParams);

            EnFloatingView innerView = floatingView;
            // Without rootLayout the ball is created but never shown, and it still blocks later
            // attachView calls until hide runs.
            if (rootLayout != null) {
                rootLayout.addView(innerView);
                innerView.bringToFront();
            }

        }
    }

    public final FloatingViewManager hide() {
        EnFloatingView innerView = floatingView;
        if (innerView != null) {
            // The menu closes at once on the calling thread (a detached ball stops its own snap
            // animation). Detaching from the layout happens later on the main thread.
            innerView.dismissMenu();
            removeViewAsync();
            synchronized (this) {
                // Cleared only if attachView has not already replaced the ball.
                if (floatingView == innerView) {
                    floatingView = null;
                }
            }
        }

        return this;

    }

}
