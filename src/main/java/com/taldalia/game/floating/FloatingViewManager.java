/*
 * Keeps one process-wide floating view and the FrameLayout it is shown in. show creates the view
 * once from the SDK context, and adds it only if a container is already recorded. attachToActivity
 * or attachToLayout records the container and moves an existing view into it, so either call order
 * works. The setters that configure the view do nothing until show has created it. dismiss
 * releases the view and clears the field at once, while the actual removal from the container is
 * posted to the main thread.
 */
package com.taldalia.game.floating;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.core.view.ViewCompat;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.utils.SystemUtils;
import com.taldalia.game.view.floatview.redfloatview.RedEnFloatingView;

public class FloatingViewManager implements FloatingViewApi {

    /**
     * Double-checked lazy singleton: volatile makes the fully built manager visible to threads
     * that skip the lock.
     */
    public static volatile FloatingViewManager instance;
    /**
     * Null until show runs and again after dismiss; every configuring method checks it first.
     */
    public RedEnFloatingView floatingView;
    /**
     * The layout the view lives in. It may be set before the view exists, and null means the view
     * is placed nowhere.
     */
    public FrameLayout container;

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

    @Override
    public FloatingViewManager show() {
        Context context = LeLanSDK.getInstance().getContext();
        ensureFloatingView(context);
        return this;
    }

    /**
     * 隐藏悬浮窗并回收资源
     */
    @Override
    public FloatingViewManager dismiss() {
        if (floatingView != null) {
            // Release and nulling run now, but removal of the old view is posted, so a later show
            // creates a new view.
            floatingView.release();
            removeView2();
            floatingView = null;
        }
        return this;
    }

    /**
     * 获取悬浮窗视图
     */
    @Override
    public RedEnFloatingView getFloatingView() {
        return floatingView;
    }

    /**
     * Locking on the manager stops two concurrent callers from both creating a view; the view is
     * built on the application context, not on an Activity.
     */
    public final void ensureFloatingView(Context context) {
        synchronized (this) {
            if (floatingView == null) {
                floatingView = new RedEnFloatingView(context.getApplicationContext());
                floatingView.setLayoutParams(createLayoutParams());
                addToContainer(floatingView);
            }
        }
    }

    public final FrameLayout.LayoutParams createLayoutParams() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // Anchored to the bottom-left with a bottom margin of half the screen height. For example,
        // a 2400 px screen gives a 1200 px bottom margin, which lifts the view's bottom edge to
        // the middle of a full-height container.
        layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
        int initialMargin = 0;
        layoutParams.setMargins(initialMargin, layoutParams.topMargin, layoutParams.rightMargin,
                SystemUtils.getInstance().getScreenHeight(LeLanSDK.getInstance().getContext()) / 2);
        return layoutParams;
    }

    /**
     * Without a container the new view stays unparented until attachToLayout adds it; bringToFront
     * draws it above the container's other children.
     */
    public final void addToContainer(RedEnFloatingView view) {
        if (container != null) {
            container.addView(view);
            view.bringToFront();
        }
    }

    /**
     * 设置悬浮窗图标资源
     *
     * @param resId 图标资源
     */
    @Override
    public FloatingViewManager setIconRes(@DrawableRes int resId) {
        if (floatingView != null) {
            floatingView.setIconImage(resId);
        }
        return this;
    }

    /**
     * 添加视图到指定 Activity
     */
    @Override
    public FloatingViewManager attachToActivity(Activity context) {
        FrameLayout frameLayout = findContentLayout(context);
        attachToLayout(frameLayout);
        return this;
    }

    /**
     * 从指定 FrameLayout 添加视图
     */
    @Override
    public FloatingViewManager attachToLayout(FrameLayout layout) {
        // With no view yet, only the container is recorded, so a later show adds the view there; a
        // null layout, as findContentLayout returns on failure, clears the container.
        if (layout == null || floatingView == null) {
            this.container = layout;
            return this;
        }
        // Moving between layouts first removes the view from the old recorded container, since a
        // view can have only one parent.
        if (floatingView.getParent() != layout) {
            if (container != null && floatingView.getParent() == container) {
                container.removeView(floatingView);
            }
            container = layout;
            layout.addView(floatingView);
        }
        return this;
    }

    /**
     * 设置悬浮窗的布局参数
     *
     * @param layoutParams 布局参数
     */
    @Override
    public FloatingViewManager setLayoutParams2(ViewGroup.LayoutParams layoutParams) {
        if (floatingView != null) {
            floatingView.setLayoutParams(layoutParams);
        }
        return this;
    }


    /**
     * 设置悬浮窗的监听器
     *
     * @param listener 监听器
     */
    @Override
    public FloatingViewManager setMagnetViewListener(MagnetViewListener listener) {
        if (floatingView != null) {
            floatingView.setMagnetViewListener(listener);
        }
        return this;
    }

    /**
     * 从容器中移除悬浮窗
     */
    @Override
    public FloatingViewManager removeView2() {
        // Posted to the main thread; floatingView is read when this is called, container when the
        // task runs.
        final RedEnFloatingView view = floatingView;
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    // Removal is skipped if the view is no longer attached to a window.
                    if (ViewCompat.isAttachedToWindow(view) && container != null) {
                        container.removeView(view);
                    }
                    // The field is cleared only if it still holds this same view, so a view that
                    // show created after the post is left in place.
                    if (floatingView == view) {
                        floatingView = null;
                    }
                }
            }
        });
        return this;
    }

    /**
     * 从指定 Activity 移除视图
     */
    @Override
    public FloatingViewManager detachFromActivity(Activity context) {
        FrameLayout layout = findContentLayout(context);
        return detachFromLayout(layout);
    }

    /**
     * 从指定 FrameLayout 移除悬浮窗
     */
    @Override
    public FloatingViewManager detachFromLayout(FrameLayout layout) {
        if (floatingView != null && layout != null && ViewCompat.isAttachedToWindow(floatingView)) {
            layout.removeView(floatingView);
        }
        // The recorded container is cleared only when it is the given layout, so detaching from
        // another layout keeps the current one.
        if (container == layout) {
            container = null;
        }
        return this;
    }


    /**
     * 查找内容布局
     */
    public final FrameLayout findContentLayout(Activity activity) {
        // Returns null for a null Activity or when the lookup or cast throws, and callers pass
        // that null straight on.
        FrameLayout layout = null;
        try {
            if (activity != null) {
                Window window = activity.getWindow();
                layout = (FrameLayout) window.getDecorView().findViewById(android.R.id.content);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return layout;
    }

}
