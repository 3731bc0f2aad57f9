/*
 * Watches every global layout pass of its view tree to judge whether the soft keyboard is open and
 * how tall it is. The inner listener compares the display height with the bottom of the window's
 * visible frame. It stores the outcome in the outer fields and forwards it to any registered
 * KeyboardListener.
 */
package com.taldalia.game.customview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class KeyboardLayout extends FrameLayout {

    private boolean keyboardShowing = false; // 键盘是否已经展示

    private int keyboardHeight = 0;
    private KeyboardListener listener;

    public KeyboardLayout(Context context) {
        this(context, null);
    }

    public KeyboardLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KeyboardLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener());
    }

    private class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private int cachedScreenHeight;

        public GlobalLayoutListener() {
            cachedScreenHeight = 0;
        }

        private int getScreenHeight() {
            // The display height is read on the first call that finds no cached value, then reused
            // without reading the display again.
            if (cachedScreenHeight <= 0) {
                WindowManager windowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                cachedScreenHeight = windowManager.getDefaultDisplay().getHeight();
            }
            return cachedScreenHeight;
        }

        @Override
        public void onGlobalLayout() {
            // getContext() is cast to Activity, so this view must be created with an Activity
            // context or the cast throws ClassCastException.
            Rect r = new Rect();
            ((Activity) getContext()).getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

            int screenHeight = getScreenHeight();
            // Example: a display height of 1920 and a visible bottom of 1100 give 820, which is
            // above 1920 / 5 = 384. The keyboard then counts as showing and keyboardHeight becomes
            // 820.
            int heightDifference = screenHeight - r.bottom;

            // 可见区域比屏幕高度少五分之一以上时视为键盘弹出
            keyboardShowing = (Math.abs(heightDifference) > screenHeight / 5);
            if (keyboardShowing) {
                // Updated only while the keyboard is showing, so after it closes getKeyboardHeight
                // still returns the last open height.
                keyboardHeight = heightDifference;
            }

            if (listener != null) {
                // The listener gets the raw difference on every pass, small values included when
                // the keyboard is hidden.
                listener.onKeyboardChanged(keyboardShowing, heightDifference);
            }
        }
    }

    public static interface KeyboardListener {
        public void onKeyboardChanged(boolean keyboardShowing, int keyboardHeight);
    }

    public int getKeyboardHeight() {
        return keyboardHeight;
    }

    public boolean isKeyboardShowing() {
        return keyboardShowing;
    }

    public KeyboardListener getKeyboardListener() {
        return listener;
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }
}
