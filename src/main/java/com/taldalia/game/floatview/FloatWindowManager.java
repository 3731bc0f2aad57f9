/*
 * Owns the floating overlay. It builds the WindowManager layout parameters, creates a
 * MainFloatWindow with them, and adds or removes that view on show() and hide(). The attached flag
 * keeps addView and removeView paired. When the overlay permission is missing, show() asks for it
 * instead of adding the view.
 */
package com.taldalia.game.floatview;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.taldalia.game.floatwindow.MainFloatWindow;
import com.taldalia.game.listener.FloatWindowListener;
import com.taldalia.game.utils.FloatWindowPermission;

public class FloatWindowManager {
    private static final String TAG = "FloatWindowManager";
    private Context context;
    private MainFloatWindow floatWindow;
    private int screenWidth, screenHeight; //手机屏幕的宽高
    private FloatWindowListener listener;
    /**
     * True from the addView in show() until the removeView in hide(); it stops the view from being
     * added or removed twice.
     */
    private boolean attached; //FloatWindowManager是否attached过
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    public Boolean visibleFlag = false; //是否需要显示

    //监听FloatWindowManager隐藏 或者 显示

    public interface VisibilityListener {
        public void onVisibilityChanged(boolean visible);
    }

    public FloatWindowManager(Context context) {
        this.context = context;

        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        //---获得属性
        initParams();

        floatWindow = new MainFloatWindow(context, windowManager, layoutParams);
        // Gives the float window's popup a reference to this manager, so the popup can hide the
        // main window.
        floatWindow.popupWindow.floatWindowManager = this;
    }

    //隐藏
    public void hide() {
        if (attached) {
            if (floatWindow != null) {
                windowManager.removeView(floatWindow);
            }
            attached = false;
        }
    }

    //显示
    public void show() {
        //---增加权限功能，检测是否有权限：没有权限则默认去提示获取权限
        if (FloatWindowPermission.getInstance().checkPermission(context)) {
            if (!attached) {
                if (floatWindow != null) {
                    windowManager.addView(floatWindow, layoutParams);
                }
                attached = true;
            }
        } else {
            // Without permission nothing is added and attached stays false, so a later show()
            // call, once permission is granted, will add the view.
            FloatWindowPermission.getInstance().applyPermission(context);
        }
    }

    //设置参数
    private void initParams() {
        layoutParams = new WindowManager.LayoutParams();
        // API 26 and above require TYPE_APPLICATION_OVERLAY for app overlays; older releases use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT > 25) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // Not focusable, so key events and input focus stay with the window underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // With LEFT | TOP gravity, x and y are offsets from the top-left corner; x is left at 0.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        //获取屏幕的宽高
        screenWidth = ScreenUtils.getScreenWidth(context);
        screenHeight = ScreenUtils.getScreenHeight(context);
        // In portrait the window starts halfway down, so a height of 1920 gives y = 960. In
        // landscape y is the full height, for example 1080.
        if (screenWidth < screenHeight) {
            layoutParams.y = ScreenUtils.getScreenHeight(context) / 2;
            new StringBuilder().append("initParams:  params.y").append(layoutParams.y);
        } else {
            layoutParams.y = ScreenUtils.getScreenHeight(context);
        }
    }

}
