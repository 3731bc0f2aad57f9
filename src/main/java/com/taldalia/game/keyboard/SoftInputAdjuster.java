/*
 * Resizes an activity's root content view when the soft keyboard covers part of the window. A
 * global-layout listener, added in the constructor, records the unobstructed height on the first
 * layout and then runs adjustContentHeight on every layout. That method compares the window's
 * visible frame against the root height to decide whether a keyboard is showing, then sets the
 * content's layout height to match.
 */
package com.taldalia.game.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftInputAdjuster {
    //上一次计算得到的可见高度
    public int lastVisibleHeight;
    //状态栏的高度
    public int statusBarHeight;
    //contentView 的根布局原本的高度
    public int normalHeight;
    //标识是否是第一次布局，用于记录初始高度
    public boolean firstLayout = true;

    public View contentView;
    public FrameLayout.LayoutParams contentParams;

    /**
     * setContentView must already have run, because the first child of the content frame is read
     * here.
     */
    public SoftInputAdjuster(final Activity activity) {
        statusBarHeight = getStatusBarHeight(activity);
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);
        // The view tree holds this listener, and the listener refers to this instance, so install
        // can discard its reference and the adjuster still stays active.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isFirstLayout()) {
                    //在键盘未弹出时的根布局高度
                    normalHeight = getContentView().getHeight();
                    setFirstLayout(false);
                }
                refreshLayout();
            }
        });
        contentParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void install(Activity activity) {
        new SoftInputAdjuster(activity);
    }

    public final void adjustContentHeight() {
        int visibleHeight = computeVisibleHeight();
        // Acting only when the height changes matters because requestLayout fires another global
        // layout, which calls back into this method.
        if (visibleHeight != lastVisibleHeight) {//当前可见高度和上一次可见高度不一样
            int rootHeight = contentView.getRootView().getHeight();
            int heightDiff = rootHeight - visibleHeight;
            // For example, with root 1920 and visible 1000, diff 920 exceeds 480, so the keyboard
            // counts as shown and the height becomes 1000 plus the status bar. With visible 1850,
            // diff 70 stays below 480, so normalHeight is restored.
            if (heightDiff > rootHeight / 4) {//若高度差大于根布局的四分之一，则认为键盘弹出
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    //如果是沉浸式的状态栏，键盘弹出时会将状态栏挤出屏幕,此时状态栏的高度也纳入heightDiff计算范围内
                    //故在高度中补回状态栏高度
                    contentParams.height = rootHeight - heightDiff + statusBarHeight;
                } else {
                    contentParams.height = rootHeight - heightDiff;
                }
            } else {
                //键盘未弹出，高度不压缩,重新恢复按正常的高度去布局
                contentParams.height = normalHeight;
            }
            contentView.requestLayout();
            lastVisibleHeight = visibleHeight;
        }
    }

    private boolean isFirstLayout() {
        return firstLayout;
    }

    private void setFirstLayout(boolean firstLayout) {
        this.firstLayout = firstLayout;
    }

    private View getContentView() {
        return contentView;
    }

    private void refreshLayout() {
        adjustContentHeight();
    }

    public static int getStatusBarHeight(Activity activity) {
        // If no status_bar_height resource exists, the id is 0 and getDimensionPixelSize throws
        // Resources.NotFoundException.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return activity.getResources().getDimensionPixelSize(resourceId);
    }

    //计算对于当前根布局的可见高度
    public final int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        // This is the height of the window area left uncovered, such as by the keyboard.
        return r.bottom - r.top;
    }
}
