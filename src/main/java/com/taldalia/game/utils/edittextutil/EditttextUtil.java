/*
 * Installs a Window.Callback wrapper on an activity. On each finger-down it checks whether an
 * EditText has focus and whether the touch lies outside every visible EditText in the decor view;
 * if so it hides the keyboard, lets the original callback dispatch the event, then notifies the
 * TouchListener. Every other callback method forwards unchanged to the wrapped callback.
 * hitsEditText does the hit test by walking the view tree in screen coordinates.
 */
package com.taldalia.game.utils.edittextutil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.KeyboardShortcutGroup;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.taldalia.game.listener.TouchListener;

import java.util.List;

/**
 * Hides the soft keyboard when the player touches a page outside every input field, and tells the
 * page (TouchListener) so it can clear its fields' focus and clear icons.
 */
public class EditttextUtil {

    /**
     * Wraps the activity window's callback so that each touch passes here first; calling it again
     * for the same activity only swaps the listener.
     */
    public static void setTouchListener(Activity activity, TouchListener listener) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        Window.Callback current = window.getCallback();
        // Re-registering must not wrap the wrapper: a second layer would run the check twice per
        // touch and notify both the old and the new listener. Swapping the field keeps one wrapper
        // per window.
        if (current instanceof OutsideTouchCallback) {
            ((OutsideTouchCallback) current).listener = listener;
            return;
        }
        // The previous callback, normally the activity itself, is kept as base and still receives
        // every event. A later setCallback on this window replaces the wrapper.
        window.setCallback(new OutsideTouchCallback(activity, current, listener));
    }

    /**
     * True when the raw screen point lies on a shown EditText under root.
     */
    static boolean hitsEditText(View root, int rawX, int rawY) {
        // Only VISIBLE views count; an INVISIBLE or GONE group is not searched, so fields inside
        // it are never hit.
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof EditText) {
            int[] location = new int[2];
            root.getLocationOnScreen(location);
            // Screen coordinates on both sides keep the test right when the window is offset. For
            // example, a field at screen (0, 100) sized 300×80 contains raw point (10, 150), but
            // not (10, 180) or (10, 190), since the bottom edge is exclusive.
            Rect rect = new Rect(location[0], location[1], location[0] + root.getWidth(), location[1] + root.getHeight());
            return rect.contains(rawX, rawY);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Depth-first in child order, stopping at the first field hit.
                if (hitsEditText(group.getChildAt(i), rawX, rawY)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Window.Callback decorator in which only dispatchTouchEvent adds behaviour. Every other
     * method passes straight to base, and a null base answers false, null or nothing.
     */
    static final class OutsideTouchCallback implements Window.Callback {
        private final Activity activity;
        private final Window.Callback base;
        /**
         * Package-visible and mutable so setTouchListener can swap it on a wrapper already
         * installed.
         */
        TouchListener listener;

        OutsideTouchCallback(Activity activity, Window.Callback base, TouchListener listener) {
            this.activity = activity;
            this.base = base;
            this.listener = listener;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            boolean outside = false;
            // Only ACTION_DOWN is checked, so each gesture is judged once, not on every move or up
            // event.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // When no EditText holds focus nothing is hidden and the listener is not told.
                View focus = activity.getCurrentFocus();
                outside = focus instanceof EditText
                        && !hitsEditText(activity.getWindow().getDecorView(), (int) event.getRawX(), (int) event.getRawY());
                if (outside) {
                    InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        // Focus is not cleared here; the field keeps it until the listener or
                        // another view takes it.
                        imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                    }
                }
            }
            // The event always reaches base, so the touched view still gets its click even when
            // that touch closes the keyboard.
            boolean handled = base != null && base.dispatchTouchEvent(event);
            // The listener runs after normal dispatch, so it sees the views as they are after
            // handling the touch. It is always passed true.
            if (outside && listener != null) {
                listener.gettouchlistenersuccess(true);
            }
            return handled;
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Key events pass through untouched, so back and IME keys keep their usual handling.
            return base != null && base.dispatchKeyEvent(event);
        }

        @Override
        public boolean dispatchKeyShortcutEvent(KeyEvent event) {
            return base != null && base.dispatchKeyShortcutEvent(event);
        }

        @Override
        public boolean dispatchTrackballEvent(MotionEvent event) {
            return base != null && base.dispatchTrackballEvent(event);
        }

        @Override
        public boolean dispatchGenericMotionEvent(MotionEvent event) {
            return base != null && base.dispatchGenericMotionEvent(event);
        }

        @Override
        public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
            return base != null && base.dispatchPopulateAccessibilityEvent(event);
        }

        @Override
        public View onCreatePanelView(int featureId) {
            // Methods that return a View or ActionMode answer null when there is no base, just as
            // the boolean ones answer false.
            return base == null ? null : base.onCreatePanelView(featureId);
        }

        @Override
        public boolean onCreatePanelMenu(int featureId, Menu menu) {
            return base != null && base.onCreatePanelMenu(featureId, menu);
        }

        @Override
        public boolean onPreparePanel(int featureId, View view, Menu menu) {
            return base != null && base.onPreparePanel(featureId, view, menu);
        }

        @Override
        public boolean onMenuOpened(int featureId, Menu menu) {
            return base != null && base.onMenuOpened(featureId, menu);
        }

        @Override
        public boolean onMenuItemSelected(int featureId, MenuItem item) {
            return base != null && base.onMenuItemSelected(featureId, item);
        }

        @Override
        public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
            if (base != null) {
                base.onWindowAttributesChanged(attrs);
            }
        }

        @Override
        public void onContentChanged() {
            if (base != null) {
                base.onContentChanged();
            }
        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            if (base != null) {
                base.onWindowFocusChanged(hasFocus);
            }
        }

        @Override
        public void onAttachedToWindow() {
            if (base != null) {
                base.onAttachedToWindow();
            }
        }

        @Override
        public void onDetachedFromWindow() {
            if (base != null) {
                base.onDetachedFromWindow();
            }
        }

        @Override
        public void onPanelClosed(int featureId, Menu menu) {
            if (base != null) {
                base.onPanelClosed(featureId, menu);
            }
        }

        @Override
        public boolean onSearchRequested() {
            return base != null && base.onSearchRequested();
        }

        @Override
        public boolean onSearchRequested(SearchEvent searchEvent) {
            return base != null && base.onSearchRequested(searchEvent);
        }

        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
            return base == null ? null : base.onWindowStartingActionMode(callback);
        }

        @Override
        public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
            return base == null ? null : base.onWindowStartingActionMode(callback, type);
        }

        @Override
        public void onActionModeStarted(ActionMode mode) {
            if (base != null) {
                base.onActionModeStarted(mode);
            }
        }

        @Override
        public void onActionModeFinished(ActionMode mode) {
            if (base != null) {
                base.onActionModeFinished(mode);
            }
        }

        @Override
        public void onProvideKeyboardShortcuts(List<KeyboardShortcutGroup> data, Menu menu, int deviceId) {
            if (base != null) {
                base.onProvideKeyboardShortcuts(data, menu, deviceId);
            }
        }

        @Override
        public void onPointerCaptureChanged(boolean hasCapture) {
            if (base != null) {
                base.onPointerCaptureChanged(hasCapture);
            }
        }
    }
}
