/*
 * Resizes an Activity's content view to the visible window area while the soft keyboard covers
 * much of it. A global layout listener on the first child of android.R.id.content measures the
 * visible frame on every layout pass. When that height changes, the child's layout height becomes
 * the visible height if more than a quarter of the root view is hidden. Otherwise it goes back to
 * the height recorded on the first pass.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.taldalia.game.utils.log.LeLanLog;

public class AndroidBug5497Workaround {

    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.
    private FrameLayout.LayoutParams frameLayoutParams;
    private int statusBarHeight;
    private View mChildOfContent;
    private Activity activity;
    private int usableHeightPrevious;


    public static void assistActivity(Activity activity) {
        // No reference is kept, because the listener registered in the constructor keeps the
        // instance reachable.
        new AndroidBug5497Workaround(activity);
    }


    private AndroidBug5497Workaround(Activity activity) {
        // getIdentifier returns 0 if the dimension does not exist, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        this.activity = activity;
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        // Needs a content view already set. With none, getChildAt(0) returns null and the next
        // line throws.
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        if(isfirst){
                            // The height from the first layout pass is kept as the value restored
                            // when the keyboard hides.
                            contentHeight = mChildOfContent.getHeight();
                            isfirst = false;
                        }

                        possiblyResizeChildOfContent();
                    }
                });
        // The params are captured once and edited in place later, so the child's parent must be a
        // FrameLayout for this cast to succeed.
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private int contentHeight;
    private boolean isfirst = true;

    private int computeUsableHeight() {
        Rect r = new Rect();
        //获取当前页面窗口的显示范围
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The visible frame excludes the system bars and the area covered by the keyboard.
        return (r.bottom - r.top );
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        LeLanLog.e("此次高度"+usableHeightNow);
        LeLanLog.e("上次高度"+usableHeightPrevious);
        // usableHeightPrevious starts at 0, so the first pass always applies a height.
        if (usableHeightNow != usableHeightPrevious) {
            //获取根布局的高度
            int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();



            LeLanLog.e("我的高度是多少"+usableHeightSansKeyboard);
            //两次的可视高度差
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            LeLanLog.e("我的heightDifference是多少"+heightDifference);
            //高度差超过总高度的四分之一时，认为键盘已弹出
            if (heightDifference > (usableHeightSansKeyboard / 4)) {
                frameLayoutParams.height = usableHeightSansKeyboard - heightDifference;
                LeLanLog.e("设置高度usableHeightSansKeyboard"+usableHeightSansKeyboard);

            } else {
                frameLayoutParams.height = contentHeight;
                LeLanLog.e("设置高度contentHeight"+contentHeight);
            }
            //重绘布局
            mChildOfContent.requestLayout();
            //更新上次的可视高度
            usableHeightPrevious = usableHeightNow;
        }
    }
}
