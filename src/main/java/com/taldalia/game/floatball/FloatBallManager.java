/*
 * Keeps one float ball, held by view.floatview.FloatingViewManager, attached to the current
 * activity's content layout and in step with the sphere message status. show() attaches the ball
 * or moves it to another activity. The first time the ball is created, show() also asks the server
 * for the coupon red dot and the red-packet activity. dismiss() hides the ball together with the
 * red-packet ball. The refresh and menu methods only act on an existing ball and do nothing while
 * it is null; show, dismiss and refreshMsgStatus do their view work on the main thread.
 */
package com.taldalia.game.floatball;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.LoginData;
import com.taldalia.game.bean.RedActStatusBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.listener.CheckRedActStatusListener;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.utils.log.LeLanLog;
import com.taldalia.game.view.floatview.EnFloatingView;
import com.taldalia.game.view.floatview.FloatingViewManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Drives the in-activity float ball (view.floatview.FloatingViewManager / EnFloatingView): shows and
 * hides it, keeps its icon and red dots in step with the sphere message status, and answers the
 * ball's own events (menu shown, menu item, snap to edge).
 */
public class FloatBallManager {

    private static volatile FloatBallManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private FloatBallManager() {
    }

    public static FloatBallManager getInstance() {
        if (instance == null) {
            synchronized (FloatBallManager.class) {
                if (instance == null) {
                    instance = new FloatBallManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs inline when already on the main thread, else posts, so callers on any thread can reach
     * the views through it.
     */
    private void onMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Null until the manager holds a view; every caller checks it.
     */
    private EnFloatingView ball() {
        return FloatingViewManager.getInstance().floatingView;
    }

    /**
     * Puts the ball over the content of the given activity (after login). Calling it again for
     * another activity moves the existing ball there.
     */
    public void show(final Activity activity) {
        if (activity == null) {
            return;
        }
        // Posted, so that a removal still pending from dismiss() runs first.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                FloatingViewManager manager = FloatingViewManager.getInstance();
                // Without a content layout there is nothing to attach to, so the ball stays where
                // it was.
                FrameLayout root = FloatingViewManager.getContentLayout(activity);
                if (root == null) {
                    LeLanLog.w("FloatBallManager show: no content layout");
                    return;
                }
                EnFloatingView current = manager.floatingView;
                // A view has only one parent, so a ball still in the previous activity's layout is
                // removed there before it is added to this one and raised above the content.
                if (current != null && current.getParent() != root) {
                    if (current.getParent() instanceof FrameLayout) {
                        ((FrameLayout) current.getParent()).removeView(current);
                    }
                    root.addView(current);
                    current.bringToFront();
                }
                // Set before attachView so the manager works on this activity's layout.
                manager.rootLayout = root;
                // Taken before attachView, which fills manager.floatingView when it was empty.
                boolean created = current == null;
                manager.attachView(activity);
                EnFloatingView ball = manager.floatingView;
                if (created && ball != null) {
                    // The shrink in the ball's constructor ran before the manager knew the view,
                    // so its edge icon is set here.
                    ball.animateIcon(true);
                }
                // Sent on every show, so the dot is fresh after each move to another activity.
                ApiRequests.requestSphereMsgStatus();
                // Only on first creation, so moving the ball between activities neither repeats
                // the server checks nor adds a second red-packet ball.
                if (created) {
                    requestServerMarks(activity);
                }
            }
        });
    }

    /**
     * Asks the server for the coupon red dot (the menu's account entry) and for a running red-packet
     * activity, whose own ball then goes up beside this one.
     */
    private void requestServerMarks(final Activity activity) {
        Map<String, String> params = new HashMap<>();
        params.put("token", LeLanConfig.login_token);
        ApiRequests.requestRedDotInfo(params);
        // Each request gets its own map holding the same token.
        ApiRequests.checkRedActStatus(new HashMap<>(params), new CheckRedActStatusListener() {
            @Override
            public void checkRedActStatusCallBack(RedActStatusBean bean) {
                // A null bean or a non-zero code counts as no running activity.
                RedActStatusBean.DataBean data = bean == null || bean.getCode() != 0 ? null : bean.getData();
                LoginData.DataBean login = LeLanSDK.getInstance().getLoginData().getData();
                // Nothing is shown unless the activity runs, its info and the login data exist and
                // the account ball is still up.
                if (data == null || !data.isActivity_status() || data.getActivity_info() == null
                        || login == null || ball() == null) {
                    return;
                }
                // The flag and activity id are stored on the login data before the red-packet ball
                // goes up.
                login.setRedAct(true);
                login.setRedActId(data.getActivity_info().getId());
                // This is the red-packet ball's own manager in the floating package, not the
                // view.floatview one used above.
                com.taldalia.game.floating.FloatingViewManager red = com.taldalia.game.floating.FloatingViewManager.getInstance();
                FrameLayout.LayoutParams lp = red.createLayoutParams();
                // on the other side, so that it does not cover the account ball
                lp.gravity = Gravity.END | Gravity.BOTTOM;
                red.attachToActivity(activity).show().setLayoutParams2(lp);
            }
        });
    }

    /**
     * Removes the ball (account switch, password change, back to the game's home).
     */
    public void dismiss() {
        onMain(new Runnable() {
            @Override
            public void run() {
                EnFloatingView ball = ball();
                if (ball != null) {
                    // The menu is closed first so it does not stay up once the ball is hidden.
                    ball.dismissMenu();
                }
                FloatingViewManager.getInstance().hide();
                // The red-packet ball is removed along with the account ball.
                com.taldalia.game.floating.FloatingViewManager.getInstance().dismiss();
            }
        });
    }

    /**
     * The sphere message status changed (LeLanSDK holds the new one): redraw the ball's red dot and
     * the menu counts.
     */
    public void refreshMsgStatus() {
        onMain(new Runnable() {
            @Override
            public void run() {
                EnFloatingView ball = ball();
                if (ball == null) {
                    return;
                }
                refreshDot(ball);
                ball.updateNumbers();
            }
        });
    }

    private void refreshDot(EnFloatingView ball) {
        // Without a status bean there are no counts to draw, so the dot is left as it is.
        if (LeLanSDK.getInstance().getSphereMsgStatusBean() != null) {
            ball.refreshNum();
        }
    }

    /**
     * The menu beside the ball opened: show the counts held now and ask the server for fresh ones
     * (the answer comes back through refreshMsgStatus).
     */
    public void onMenuShow() {
        EnFloatingView ball = ball();
        if (ball != null) {
            ball.updateNumbers();
        }
        ApiRequests.requestSphereMsgStatus();
    }

    /**
     * A menu entry opened its page: close the menu, which sends the ball back to its edge.
     */
    public void onMenuItemClick() {
        EnFloatingView ball = ball();
        if (ball != null) {
            ball.dismissMenu();
        }
    }

    public void setIconResource(int drawableId) {
        EnFloatingView ball = ball();
        // Zero is taken as no resource and ignored.
        if (ball != null && drawableId != 0) {
            ball.setIconImage(drawableId);
        }
    }

    /**
     * The ball is going to an edge: the red dot sits on the side away from that edge.
     */
    public void onSnapToEdge() {
        EnFloatingView ball = ball();
        if (ball != null) {
            refreshDot(ball);
        }
    }
}
