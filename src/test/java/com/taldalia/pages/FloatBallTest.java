/*
 * Drives the SDK's floating ball end to end. The server is given message counts per type, a red
 * dot and a running red-packet activity, the game logs in, and the test waits until the ball
 * appears. Tapping the ball opens its menu, whose badges must match the server's counts. The
 * menu's admin entry opens the account center with the player's token and closes the menu. A
 * second ball, held by a manager class in another package, appears for the red-packet activity and
 * opens the account center on that page.
 */
package com.taldalia.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.taldalia.example.GameRun;
import com.taldalia.game.LeLanSDK;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.ui.activity.AccountCenter;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.view.NumImageView;
import com.taldalia.game.view.floatview.EnFloatingView;
import com.taldalia.game.view.floatview.FloatingViewManager;
import com.taldalia.game.view.floatview.redfloatview.RedEnFloatingView;
import com.taldalia.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FloatBallTest {

    /**
     * Sends a press and a release with the same timestamps at the same point, so the view receives
     * a tap with no duration and no movement.
     */
    private static void tap(View ball) {
        long t = SystemClock.uptimeMillis();
        // (5, 5) is in the view's own coordinates, near its top-left corner; the last argument 0
        // means no modifier keys are held.
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void ballShowsAfterLoginWithTheServersDotsAndItsMenuOpensTheAccountCenter() {
        GameRun.start(true);
        String uid = StandInServer.createAccount("ballplayer", "secret123");
        StandInServer.setSphereMessage(uid, "account", 2);
        StandInServer.setSphereMessage(uid, "gift", 1);
        StandInServer.setRedDot(true);
        StandInServer.setRedPacketActivity("Spring packets");
        GameRun.loginAs("ballplayer", "secret123");

        // The ball, its badge number and the admin-dot flag all come from login answers that
        // arrive later, so the looper is idled until all three hold rather than checked once.
        GameRun.idleUntil("the ball with its red dot", () -> FloatingViewManager.getInstance().floatingView != null
                && FloatingViewManager.getInstance().floatingView.iconView.num == 1 && LeLanConfig.is_admin_dot);
        EnFloatingView ball = FloatingViewManager.getInstance().floatingView;
        assertTrue(ball.isAttachedToWindow());
        tap(ball);
        assertTrue(ball.menuWindow.isShowing());
        View menu = ball.menuView;
        // The badges carry the per-type counts given to the server above: 2 for account and 1 for
        // gift.
        assertEquals(2, ((NumImageView) menu.findViewById(ResourceUtil.getId(menu.getContext(), "admin_icon"))).num);
        assertEquals(1, ((NumImageView) menu.findViewById(ResourceUtil.getId(menu.getContext(), "gift_icon"))).num);
        assertEquals(View.VISIBLE, menu.findViewById(ResourceUtil.getId(menu.getContext(), "admin_point")).getVisibility());

        menu.findViewById(ResourceUtil.getId(menu.getContext(), "layout_admin")).performClick();
        GameRun.next(AccountCenter.class);
        // AccountCenter.webView is static, so it can be read here once the click has started the
        // activity.
        String url = PagesRun.url(AccountCenter.webView);
        assertTrue(url, url.contains("page=my&") && url.contains("token=" + StandInServer.accountToken(uid)));
        // The same click that opened the account center must also have dismissed the menu window.
        assertTrue(!ball.menuWindow.isShowing());

        // the red-packet activity running at the server puts up its own ball, which opens that page
        GameRun.idleUntil("the red-packet ball", () -> com.taldalia.game.floating.FloatingViewManager.getInstance().floatingView != null);
        // This manager is in a different package and holds a different view type; the fully
        // qualified name keeps it apart from the first ball's manager.
        RedEnFloatingView red = com.taldalia.game.floating.FloatingViewManager.getInstance().floatingView;
        assertTrue(red.isAttachedToWindow());
        assertTrue(LeLanSDK.getInstance().getLoginData().getData().isRedAct());
        tap(red);
        GameRun.next(AccountCenter.class);
        assertTrue(PagesRun.url(AccountCenter.webView).contains("page=redpacket&"));
    }
}
