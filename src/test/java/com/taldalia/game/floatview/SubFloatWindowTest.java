/*
 * Shows the floating ball through FloatWindowManager on a Robolectric activity. It then checks
 * that clicking an item of the ball's popup removes the ball's view from the window manager.
 */
package com.taldalia.game.floatview;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.taldalia.game.floatwindow.MainFloatWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SubFloatWindowTest {

    @Test
    public void anItemOfThePopupTakesTheShownBallOffTheScreen() {
        // Overlay permission is granted in Robolectric's settings before show() runs.
        ShadowSettings.setCanDrawOverlays(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        new FloatWindowManager(activity).show();
        // The ball is taken as the last view in the window manager shadow, so it must be the last
        // view that show() adds.
        MainFloatWindow ball = (MainFloatWindow) windows.getViews().get(windows.getViews().size() - 1);

        ((ViewGroup) ball.popupWindow.getContentView()).getChildAt(3).performClick();
        // The click above hits child 3 of the popup's content view, so the test depends on the
        // order of that layout's children.
        assertFalse(windows.getViews().contains(ball));
    }
}
