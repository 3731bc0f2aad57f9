/*
 * Handles status bar and display-cutout layout for activities. isShowTopArea registers a global
 * layout listener that records, in a static flag, whether the window reports a display cutout.
 * judgeHiddenTopArea reads that flag later, so it reflects only layout passes after registration.
 * setOccupationHeight makes the window draw behind a transparent status bar and sizes a
 * placeholder view ("floatpopup_view") to the status bar height, which keeps content below it.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;

public class StBarUtil {
    private static Activity mActivity;
    private static boolean hiddenTopArea;

    /**
     * Looks up the platform dimen "status_bar_height" by name and returns 0 when no such resource
     * id is found.
     */
    private static int getStatusBarHeight(Activity activity) {
        int result = 0;
        int resourceId = activity.getResources().getIdentifier("status_bar_height","dimen","android");
        if(resourceId > 0) {
            result = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    // 用于判断全面全屏情况下 是否显示了刘海区域， 后续直接调用 judgeHiddenTopArea() 便能直接判断
    public static void isShowTopArea(final Context context) {
        // Below API 28 cutouts are not exposed, so the flag is cleared at once. On API 28 and
        // above it keeps its previous value until the first layout pass, and a non-Activity
        // context registers nothing.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (context instanceof Activity) {
                    final View decorView = ((Activity) context).getWindow().getDecorView();
                    // The listener stays attached, so the flag follows the latest layout pass of
                    // that window.
                    decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            DisplayCutout displayCutout = null;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                WindowInsets rootWindowInsets = decorView.getRootWindowInsets();
                                if(null !=rootWindowInsets){
                                    displayCutout = rootWindowInsets.getDisplayCutout();
                                }
                            }
                            // Any reported cutout sets the flag, whatever its position or size.
                            if (displayCutout != null) {
                                hiddenTopArea = true;
                            } else {
                                hiddenTopArea = false;
                            }
                        }
                    });
                }
            } else {
                hiddenTopArea = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean judgeHiddenTopArea() {
        return hiddenTopArea;
    }

    /**
     * 设置占位的view高度等于状态栏高度，并显示在最上层
     */
    public static final void setOccupationHeight(Activity activity, View rootView, boolean isIs) {
        mActivity = activity;

        View mviewById;
        // Searches inside rootView when one is given, otherwise in the activity's own view
        // hierarchy.
        if(null != rootView){
            mviewById = rootView.findViewById(com.taldalia.game.utils.ResourceUtil.getId(activity, "floatpopup_view"));
        }else {
            mviewById = activity.findViewById(com.taldalia.game.utils.ResourceUtil.getId(activity, "floatpopup_view"));
        }



        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (null != mviewById) {
                // isIs only controls visibility; the placeholder is resized to the status bar
                // height either way.
                if (isIs) {
                    mviewById.setVisibility(View.VISIBLE);
                } else {
                    mviewById.setVisibility(View.GONE);
                }
                ViewGroup.LayoutParams layoutParams = mviewById.getLayoutParams();
                layoutParams.height = getStatusBarHeight(activity);
                mviewById.setLayoutParams(layoutParams);
            }
            // Lets content extend under the status bar; the placeholder's height makes up for the
            // space this takes.
            activity.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            );
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        } else {
            // setStatusBarColor needs API 21, so on older versions the bar is left alone and the
            // placeholder is hidden.
            if (null != mviewById) {
                mviewById.setVisibility(View.GONE);
            }
        }
    }
}
