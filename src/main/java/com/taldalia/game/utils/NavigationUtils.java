/*
 * Puts an Activity's window into sticky immersive full-screen mode by setting system UI flags on
 * its decor view. Any Context that is not an Activity is ignored.
 */
package com.taldalia.game.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import androidx.annotation.RequiresApi;

public class NavigationUtils {
    /**
     * 隐藏底下的虚拟按键
     * @param context
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static void hideBottomUIMenu(Context context) {
        // With IMMERSIVE_STICKY, a swipe shows the bars temporarily, and they hide again on their
        // own without clearing these flags.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        if (context instanceof Activity) {
            // Below API 19 the visibility is first set to View.GONE and then to the combined
            // flags. From 19 on, only the flags are set.
            if (Build.VERSION.SDK_INT < 19) { // lower api
                View v = ((Activity) context).getWindow().getDecorView();
                v.setSystemUiVisibility(View.GONE);
                v.setSystemUiVisibility(uiOptions);
            } else {
                //for new api versions.
                View decorView = ((Activity) context).getWindow().getDecorView();
                decorView.setSystemUiVisibility(uiOptions);
            }
        }
    }

}
