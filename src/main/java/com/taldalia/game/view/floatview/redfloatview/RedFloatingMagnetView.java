/*
 * A FrameLayout that handles its own touch stream. ACTION_DOWN records the start positions and
 * time and stops any running snap, and ACTION_MOVE shifts the view by the finger's raw offset.
 * ACTION_UP hands the nearer-edge target to MagnetRunner, then opens the account center if the
 * press was short. The public fields are shared between onTouchEvent and the helpers, so the DOWN
 * values must be set before MOVE and UP read them. Screen bounds are recomputed on every DOWN.
 */
package com.taldalia.game.view.floatview.redfloatview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.floating.MagnetViewListener;
import com.taldalia.game.ui.activity.AccountCenter;
import com.taldalia.game.utils.SystemUtils;

/**
 * Draggable red-packet ball (floating.FloatingViewManager): it follows the finger, snaps to the
 * nearer side edge when let go, and a quick tap opens the red-packet page of the account center.
 * The MagnetViewListener hears when it is put on and taken off the screen.
 */
public class RedFloatingMagnetView extends FrameLayout {

    /** Longest press, in ms, that still counts as a tap. */
    public static final int CLICK_TIME_LIMIT = 150;
    /** Account center page the tap opens. */
    public static final String RED_PACKET_PAGE = "redpacket";

    /**
     * Raw screen coordinates of the finger at ACTION_DOWN; each move is measured from them.
     */
    public float touchStartRawX, touchStartRawY;
    /**
     * The view's own x and y at ACTION_DOWN, to which the finger offset is added.
     */
    public float viewStartX, viewStartY;
    public long touchDownTime;
    public int statusBarHeight;
    /**
     * maxX is the largest x that keeps the whole ball on screen; maxY is the full screen height,
     * from which dragTo subtracts the bars and the ball.
     */
    public int maxX, maxY;
    public MagnetRunner magnetRunner;
    public MagnetViewListener magnetListener;

    public RedFloatingMagnetView(Context context) {
        this(context, null);
    }

    public RedFloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedFloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        magnetRunner = new MagnetRunner();
        // Read once at construction and used as the top limit for dragging.
        statusBarHeight = SystemUtils.getInstance().getStatusBarHeight(getContext());
        setClickable(true);
        // At construction getWidth() is still 0, so maxX starts as the full screen width;
        // ACTION_DOWN recomputes it once the view is laid out.
        updateScreenSize();
    }

    public void setMagnetViewListener(MagnetViewListener magnetListener) {
        this.magnetListener = magnetListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (magnetListener != null) {
            magnetListener.onMagnetAttached(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes pending runner posts so the main-thread Handler stops moving a view that has
        // left the window.
        magnetRunner.stop();
        if (magnetListener != null) {
            magnetListener.onMagnetDetached(this);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        // Other actions, such as ACTION_CANCEL, leave the ball where it is without snapping.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                viewStartX = getX();
                viewStartY = getY();
                touchStartRawX = event.getRawX();
                touchStartRawY = event.getRawY();
                touchDownTime = System.currentTimeMillis();
                updateScreenSize();
                magnetRunner.stop();
                break;
            case MotionEvent.ACTION_MOVE:
                dragTo(event);
                break;
            case MotionEvent.ACTION_UP:
                // Snaps on every release, tap or drag. The tap check depends only on time, so even
                // a drag shorter than 150 ms opens the page.
                snapToEdge();
                if (isQuickTap()) {
                    onTap();
                }
                break;
            default:
                break;
        }
        // Returning true for every event keeps the gesture with this view, so MOVE and UP arrive.
        return true;
    }

    /**
     * Opens the account center on its red-packet page (it adds the act_id of the red activity).
     */
    public void onTap() {
        // Falls back to the view's own context when no SDK context is set; NEW_TASK lets the start
        // work from a non-activity context.
        Context context = LeLanSDK.getInstance().getContext() != null ? LeLanSDK.getInstance().getContext() : getContext();
        Intent intent = new Intent(context, AccountCenter.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("page", RED_PACKET_PAGE);
        context.startActivity(intent);
    }

    public void updateScreenSize() {
        maxX = SystemUtils.getInstance().getScreenWidth(getContext()) - getWidth();
        maxY = SystemUtils.getInstance().getScreenHeight(getContext());
    }

    public final void dragTo(MotionEvent event) {
        setX(viewStartX + event.getRawX() - touchStartRawX);
        float y = viewStartY + event.getRawY() - touchStartRawY;
        if (y < statusBarHeight) {
            y = statusBarHeight;
        }
        // Lowest allowed y: for example, screen height 1920, ball 150, status bar 60 and
        // navigation bar 120 give 1920-150-60-120 = 1590. This bound is applied after the
        // status-bar bound, so it wins if the two cross.
        float lowest = maxY - getHeight() - statusBarHeight
                - SystemUtils.getInstance().getNavigationBarHeight(getContext());
        if (y > lowest) {
            y = lowest;
        }
        setY(y);
    }

    public void snapToEdge() {
        magnetRunner.moveTo(isOnLeft() ? 0 : maxX, getY());
    }

    public boolean isOnLeft() {
        // Compares the ball's centre with the screen centre, since (maxX + width) / 2 is half the
        // screen width. With a 1080 screen and a 120 ball, maxX is 960 and the centre line is 540;
        // a ball at x 400 has its centre at 460 and goes left to 0.
        return getX() + getWidth() / 2f < (maxX + getWidth()) / 2f;
    }

    public boolean isQuickTap() {
        // Wall-clock ms from ACTION_DOWN to ACTION_UP: a press of 149 ms counts as a tap, 150 does
        // not.
        return System.currentTimeMillis() - touchDownTime < CLICK_TIME_LIMIT;
    }

    /**
     * Stops any snap in progress; called before the ball is taken off the screen.
     */
    public void release() {
        magnetRunner.stop();
    }

    /**
     * Moves the ball to a target over 400 ms on the main thread.
     */
    public class MagnetRunner implements Runnable {

        public final Handler handler = new Handler(Looper.getMainLooper());
        public float targetX, targetY;
        public long startTime;

        @Override
        public void run() {
            // Stops without reposting once the view's root has no parent, that is, once it is out
            // of a window hierarchy.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            // Each frame moves the ball by a fraction of the remaining gap, and that fraction
            // grows linearly to 1 at 400 ms. At 100 ms it covers a quarter of what is left, so the
            // motion eases out, and the frame with progress 1 lands exactly on the target.
            float progress = Math.min(1, (System.currentTimeMillis() - startTime) / 400f);
            setX(getX() + (targetX - getX()) * progress);
            setY(getY() + (targetY - getY()) * progress);
            if (progress < 1) {
                // Reposts itself on the main looper until 400 ms have passed.
                handler.post(this);
            }
        }

        public void moveTo(float x, float y) {
            targetX = x;
            targetY = y;
            // Restarts the 400 ms clock for the new target; onTouchEvent's DOWN path calls stop
            // before the next drag begins.
            startTime = System.currentTimeMillis();
            handler.post(this);
        }

        public final void stop() {
            // Removes every pending post of this runner from the main-thread queue.
            handler.removeCallbacks(this);
        }
    }
}
