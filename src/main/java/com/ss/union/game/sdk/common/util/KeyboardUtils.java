/*
 * Hides and shows the soft keyboard through InputMethodManager and detects whether it is visible
 * from window height. isSoftShowing makes a one-off check. KeyboardObserver watches global layout
 * passes of a window's decor view and reports large changes in visible height to a listener.
 * observeKeyboard registers the observer in its constructor, so it stays attached until release is
 * called.
 */
package com.ss.union.game.sdk.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {

	private KeyboardUtils() {
	}

	/**
	 * 隐藏键盘
	 *
	 * @param context 上下文
	 */
	public static void hideKeyboard(Context context) {
		// The focused view belongs to the Activity, so the context is unwrapped first; with no
		// activity or no focused view nothing is hidden.
		Activity activity = ActivityUtils.unwrap(context);
		if (activity == null) {
			return;
		}
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null && inputMethodManager.isActive() && activity.getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
					0);
		}
	}

	public static void hideKeyboard(Context context, View view) {
		if (context == null || view == null) {
			return;
		}
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null && inputMethodManager.isActive()) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
					0);
		}
	}

	/**
	 * 显示键盘
	 *
	 * @param context 上下文
	 */
	public static void showKeyboard(Context context) {
		if (context != null) {
			InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputMethodManager != null) {
				// toggleSoftInput flips the current state, so calling this while the keyboard is
				// already up can hide it.
				inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED,
						0);
			}
		}
	}

	/**
	 * 判断软键盘是否打开
	 *
	 * @param activity 页面
	 * @return boolean
	 */
	public static boolean isSoftShowing(Activity activity) {
//获取当屏幕内容的高度
		int screenHeight = activity.getWindow().getDecorView().getHeight();
//获取View可见区域的bottom
		Rect rect = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

		// Treats a gap of 400 px or more below the visible frame as an open keyboard, e.g. decor
		// height 2000 and visible bottom 1500 give 500, so the result is true.
		return screenHeight - rect.bottom >= 400;
	}

	/**
	 * 监听软键盘出现隐藏
	 */

	public interface OnKeyboardChangeListener {
		/**
		 * Both callbacks receive the absolute height change in pixels that triggered them.
		 */
		void keyboardShow(int i);

		void keyboardHide(int i);
	}

	public static class KeyboardObserver implements ViewTreeObserver.OnGlobalLayoutListener {
		private View decorView;
		private Rect visibleFrame = new Rect();
		private OnKeyboardChangeListener listener;
		private Context context;
		private boolean softKeyboardShowing;
		/**
		 * A value of 0 in lastHeight or lastOrientation means no baseline has been sampled yet.
		 */
		private int lastHeight;
		private int lastOrientation;

		private KeyboardObserver(Context context, Window window, OnKeyboardChangeListener listener) {
			this.context = context;
			this.softKeyboardShowing = false;
			this.listener = listener;
			if (window != null) {
				decorView = window.getDecorView();
				// The listener is only registered when a window is given, so onGlobalLayout never
				// runs with a null decorView.
				decorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
			}
		}


		public void release() {
			if (decorView != null) {
				decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		}


		public boolean isSoftKeyBoardShow() {
			return softKeyboardShowing;
		}

		@Override
		public void onGlobalLayout() {
			decorView.getWindowVisibleDisplayFrame(visibleFrame);
			int currentOrientation = context.getResources().getConfiguration().orientation;
			int currentHeight = visibleFrame.height();
			// The first layout pass only records the baseline and reports nothing.
			if (lastHeight == 0 || lastOrientation == 0) {
				lastHeight = currentHeight;
				lastOrientation = currentOrientation;
				return;
			}
			if (lastHeight == currentHeight) {
				return;
			}
			// A rotation changes the height without any keyboard, so it only resets the baseline.
			if (lastOrientation != currentOrientation) {
				lastHeight = currentHeight;
				lastOrientation = currentOrientation;
				return;
			}

			// Changes over 200 px count, e.g. 1800 to 1100 shrinks by 700 and calls
			// keyboardShow(700); smaller changes just move the baseline without a callback.
			if (lastHeight - currentHeight > 200) {
				softKeyboardShowing = true;
				if (listener != null) {
					listener.keyboardShow(lastHeight - currentHeight);
				}
				lastHeight = currentHeight;
			} else if (currentHeight - lastHeight > 200) {
				softKeyboardShowing = false;
				if (listener != null) {
					listener.keyboardHide(currentHeight - lastHeight);
				}
				lastHeight = currentHeight;
			} else {
				lastHeight = currentHeight;
			}

		}
	}

	public static KeyboardObserver observeKeyboard(Activity activity, OnKeyboardChangeListener listener) {
		return new KeyboardObserver(activity, activity.getWindow(), listener);
	}

	public static KeyboardObserver observeKeyboard(Context context, Window window, OnKeyboardChangeListener listener) {
		return new KeyboardObserver(context, window, listener);
	}

}
