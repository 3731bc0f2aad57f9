/*
 * Shows a draggable floating ball in a WindowManager window. The ball snaps to the nearer screen
 * edge, opens a SubFloatWindow popup on tap, and collapses to a translucent half-width image when
 * a hide timer fires. onTouchEvent moves the window while the finger drags. On release, moveToSide
 * and startHideTimer post MSG_MOVE or MSG_HIDE to FloatHandler, whose handleMessage calls
 * updateWindowPos or setWindowHide on the handler's thread, so helper threads and the Timer never
 * touch views themselves. The constructor does not add the view to the WindowManager;
 * removeFromWindow and destroy take it off, and destroy also stops the timer and the sleeping
 * thread.
 */
package com.taldalia.game.floatwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.floatview.ScreenUtils;
import com.taldalia.game.floatview.SubFloatWindow;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.log.LeLanLog;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds both images in one horizontal LinearLayout; setWindowHide keeps exactly one of them
 * visible at a time.
 */
public class MainFloatWindow extends LinearLayout implements PopupWindow.OnDismissListener {
    public static final String TAG = "MainFloatWindow";
    public Context context;
    public WindowManager windowManager;
    public WindowManager.LayoutParams layoutParams;
    /**
     * Full ball image, shown while not hidden; its drawable depends on
     * LeLanConfig.is_float_ball_dot and, in toggleFloatBall, on the side.
     */
    public ImageView ivDefaultWindow;
    /**
     * Half-width, 50% translucent image shown while hidden; updateWindowPos swaps its left or
     * right drawable depending on which edge the ball reached.
     */
    public ImageView ivHiddenWindow;
    /**
     * Read once in initViews; screenWidth is compared only in onTouchEvent, while the edge logic
     * queries ScreenUtils each time.
     */
    public int screenWidth;

    public int screenHeight;
    public SubFloatWindow popupWindow;
    public View.OnClickListener onClickListener;
    /**
     * Set once a drag passes the 3-pixel threshold; a release with isMoved still false counts as a
     * tap.
     */
    public boolean isMoved = false;

    /**
     * Press position inside the view, kept as the offset between finger and window origin while
     * dragging.
     */
    public float touchDownX;

    public float touchDownY;

    public float lastRawX;

    public float lastRawY;

    /**
     * Side picked on the last release; toggleFloatBall uses it to choose which side of the ball
     * the popup opens on.
     */
    public boolean isRight;

    /**
     * Mirrors which image setWindowHide last made visible; onTouchEvent ignores drags while it is
     * true.
     */
    public boolean isHidden;

    public static final int DEFAULT_SIZE = 100;
    public int ballWidth;
    public int ballHeight;

    public static final int MSG_MOVE = 1;
    public static final int MSG_HIDE = 2;

    public boolean isOnLeft;

    /**
     * Built during construction with the no-argument Handler constructor, so its messages run on
     * the looper of the constructing thread; all view updates from helper threads go through it.
     */
    public FloatHandler handler = new FloatHandler();

    /**
     * The Timer runs hideTask on its own background thread; each startHideTimer call replaces
     * hideTask, and cancelHideTask clears it.
     */
    public Timer hideTimer;
    public TimerTask hideTask;

    /**
     * Set true in the constructor, startHideTimer and onDismiss; scheduleHide starts a thread only
     * while it is true.
     */
    public boolean canHide;
    /**
     * The single pending scheduleHide sleeper; a new call interrupts it before replacing it.
     */
    public Thread hideThread;
    public static final int SLEEP_MS = 3000000;

    /**
     * The context must be an Activity because it is cast for SubFloatWindow. popupWindow is
     * created before initViews because setWindowHide(true) inside initViews dismisses it.
     */
    public MainFloatWindow(Context context, WindowManager windowManager, WindowManager.LayoutParams params) {
        super(context);
        popupWindow = new SubFloatWindow((Activity) context);
        this.windowManager = windowManager;
        this.layoutParams = params;
        this.context = context;
        initViews();
        addView(ivDefaultWindow);
        addView(ivHiddenWindow);

        isOnLeft = true;

        // Dismissals from a drag, a tap or a collapse reach onDismiss, which restarts
        // scheduleHide.
        popupWindow.setOnDismissListener(this);

        canHide = true;
        scheduleHide();
    }

    @SuppressLint("NewApi")
    public final void initViews() {
        // Size is the getWindowScreen factor times 62. For example, a 1080-pixel reference side
        // gives 1080 / 480 = 2, so the ball is 124 pixels; ballWidth sets both sides of the square
        // image.
        ballWidth = getWindowScreen() * 62;
        ballHeight = getWindowScreen() * 62;

        ivDefaultWindow = new ImageView(context);
        ViewGroup.LayoutParams paramsDef = new ViewGroup.LayoutParams(ballWidth, ballWidth);
        ivDefaultWindow.setLayoutParams(paramsDef);
        if (LeLanConfig.is_float_ball_dot) {
            ivDefaultWindow
                    .setImageResource(ResourceUtil.getDrawableId(context, "lelangf_float_ball_dot"));
        } else {
            ivDefaultWindow
                    .setImageResource(ResourceUtil.getDrawableId(context, "lelangf_float_ball"));
        }

        ivHiddenWindow = new ImageView(context);
        // Half as wide but just as tall, for example 62 by 124 for a 124-pixel ball.
        ViewGroup.LayoutParams paramsHid = new ViewGroup.LayoutParams(ballWidth / 2, ballWidth);
        ivHiddenWindow.setLayoutParams(paramsHid);
        if (LeLanConfig.is_float_ball_dot) {
            ivHiddenWindow.setImageResource(ResourceUtil.getDrawableId(context,
                    "lelangf_floatingball_left_dot"));
        } else {
            ivHiddenWindow.setImageResource(ResourceUtil.getDrawableId(context,
                    "lelangf_floatingball_left"));
        }
        ivHiddenWindow.setAlpha(0.5F);
        // Starts collapsed; this needs popupWindow, which the constructor creates first.
        setWindowHide(true);

        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        hideTimer = new Timer();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw coordinates are screen-absolute, while getX/getY are relative to this view.
        int rawX = (int) event.getRawX();
        int rawY = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                LeLanLog.d(TAG + " ACTION_DOWN event.getX()=" + event.getX());
                LeLanLog.d(TAG + " ACTION_DOWN event.getY()=" + event.getY());
                isMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isHidden) {
                    int moveX = (int) event.getX();
                    int moveY = (int) event.getY();
                    // Both axes must move more than 3 pixels from the press point, so a purely
                    // horizontal or vertical drag never moves the window. For example, from
                    // (40,40) to (50,42) nothing happens because the y change is only 2.
                    if (Math.abs(touchDownX - moveX) > 3 && Math.abs(touchDownY - moveY) > 3) {
                        // Subtracting the press offset keeps the grabbed point under the finger.
                        // For example, raw (500,800) with offset (30,20) puts the window at
                        // (470,780).
                        layoutParams.x = (int) (rawX - touchDownX);
                        layoutParams.y = (int) (rawY - touchDownY);
                        LeLanLog.d(TAG + " Action_move mParams.x=" + layoutParams.x);
                        LeLanLog.d(TAG + " Action_move mParams.y=" + layoutParams.y);
                        isMoved = true;
                        windowManager.updateViewLayout(MainFloatWindow.this, layoutParams);
                        // Dismissing a showing popup calls onDismiss, which restarts scheduleHide.
                        popupWindow.dismiss();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                LeLanLog.d(TAG + " ACTION_UP event.getX()=" + event.getX());
                LeLanLog.d(TAG + " ACTION_UP event.getY()=" + event.getY());
                LeLanLog.d(TAG + " ACTION_UP mParams.x=" + layoutParams.x);
                if (!isMoved) {
                    toggleFloatBall();
                }
                // Compares the window's left x against half the width from initViews. On a
                // 1080-wide display, x=540 goes right and x=539 goes left.
                if (layoutParams.x >= screenWidth / 2) {
                    isRight = true;
                } else {
                    isRight = false;
                }
                // The snap reaches updateWindowPos at x 0 or the screen width, which shows the
                // full ball again; the hide timer then collapses it after 6 seconds.
                moveToSide(isRight, layoutParams.x, layoutParams.y);
                startHideTimer();

                break;
        }
        // Returning true for every action, including ACTION_DOWN, is what makes this view receive
        // the following MOVE and UP events.
        return true;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        this.onClickListener = listener;
    }

    // 更新windowManager中的参数
    public final void updateWindowPos(float x, float y) {
        layoutParams.x = (int) x;
        layoutParams.y = (int) y;
        windowManager.updateViewLayout(MainFloatWindow.this, layoutParams);
        LeLanLog.d("x=" + x + "WindowUtil.getScreenWidth(mContext)=" + ScreenUtils.getScreenWidth(context));
        // Only the two exact edges un-hide the ball; intermediate positions, such as the 10-pixel
        // steps from autoMoveToSide, just move it.
        if (x <= 0) {
            if (LeLanConfig.is_float_ball_dot) {
                ivHiddenWindow.setImageResource(ResourceUtil.getDrawableId(context,
                        "lelangf_floatingball_left_dot"));
            } else {
                ivHiddenWindow.setImageResource(ResourceUtil.getDrawableId(context,
                        "lelangf_floatingball_left"));
            }
            LeLanLog.d("updateWindowPos x<=0 canHide= " + canHide);
            setWindowHide(false);
            scheduleHide();
        } else if (x >= ScreenUtils.getScreenWidth(context)) {
            if (LeLanConfig.is_float_ball_dot) {
                ivHiddenWindow.setImageResource(ResourceUtil.getDrawableId(context,
                        "lelangf_floatingball_right_dot"));
            } else {
                ivHiddenWindow.setImageResource(ResourceUtil.getDrawableId(context,
                        "lelangf_floatingball_right"));
            }
            LeLanLog.d("updateWindowPos x >= WindowUtil.getScreenWidth(mContext) canHide="
                    + canHide);
            setWindowHide(false);
            scheduleHide();
        }
    }

    // 自动移动到两边。
    public final void moveToSide(final boolean isRight, final int eventX, final int eventY) {
        // The thread builds one MSG_MOVE, so the window jumps straight to x 0 or to the screen
        // width and keeps eventY.
        new Thread() {
            @Override
            public void run() {
                LeLanLog.d("autoMoveToOtherSide eventX=" + eventX);

                LeLanLog.d("autoMoveToOtherSide eventY=" + eventY);
                LeLanLog.d("autoMoveToOtherSide isRight=" + isRight);
                if (!isRight) {
                    Message message = new Message();
                    message.what = MSG_MOVE;
                    message.arg1 = 0;
                    message.arg2 = eventY;
                    handler.sendMessage(message);
                } else {
                    int screenWidth = ScreenUtils.getScreenWidth(context);
                    Message message = new Message();
                    message.what = MSG_MOVE;
                    message.arg1 = screenWidth;
                    message.arg2 = eventY;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    // 把小球移到屏幕边缘。
    public final void autoMoveToSide() {
        new Thread() {
            @Override
            public void run() {
                int[] location = new int[2];
                MainFloatWindow.this.getLocationOnScreen(location);
                LeLanLog.d("autoMoveToSide location[0]=" + location[0]);
                LeLanLog.d("autoMoveToSide location[1]=" + location[1]);
                LeLanLog.d("autoMoveToSide WindowUtil.getScreenWidth(mContext)="
                        + ScreenUtils.getScreenWidth(context));
                LeLanLog.d("autoMoveToSide getWidth()=" + getWidth());
                // Center-based test. For example, location 300, width 124 and screen 1080 give 300
                // + 62 = 362 < 540, so the ball slides left.
                isOnLeft = location[0] + getWidth() / 2 < ScreenUtils.getScreenWidth(context) / 2;
                int eventX = location[0];
                int eventY = location[1];
                int dx = isOnLeft ? -10 : 10;
                // Posts one MSG_MOVE per 10-pixel step with no delay, so the queue holds the whole
                // slide at once. For example, starting from 35 it sends 25, 15 and 5, then stops
                // when the next value, -5, passes the edge.
                while (true) {
                    eventX += dx;
                    if ((isOnLeft && eventX <= 0)
                            || (!isOnLeft && eventX >= ScreenUtils.getScreenWidth(context))) {
                        break;
                    }
                    Message message = new Message();
                    message.what = MSG_MOVE;
                    message.arg1 = eventX;
                    message.arg2 = eventY;
                    handler.sendMessage(message);
                }
                // The final message lands exactly on 0 or the screen width, the values
                // updateWindowPos treats as an edge.
                if (isOnLeft) {
                    Message message = new Message();
                    message.what = MSG_MOVE;
                    message.arg1 = 0;
                    message.arg2 = eventY;
                    handler.sendMessage(message);
                } else {
                    int screenWidth = ScreenUtils.getScreenWidth(context);
                    Message message = new Message();
                    message.what = MSG_MOVE;
                    message.arg1 = screenWidth;
                    message.arg2 = eventY;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    public final void toggleFloatBall() {
        LeLanLog.d(TAG + " showFloatBallDetails");
        // Gap between ball and popup, twice the scale factor.
        int margin = getWindowScreen() * 2;
        if (ivDefaultWindow.getVisibility() == View.VISIBLE) {
            LeLanLog
                    .d(TAG + " showFloatBallDetails ivDefaultWindow.getVisibility() == VISIBLE");
            if (!popupWindow.isShowing()) {

                // On the left the popup is offset from the start edge by margin plus ball width;
                // on the right it is offset by the same amount from the right edge.
                if (!isRight) {
                    LeLanLog.d(TAG + " showFloatBallDetails mIsRight=" + isRight);
                    popupWindow.showAtLocation(MainFloatWindow.this, Gravity.START
                            | Gravity.CENTER_VERTICAL, margin + getWidth(), 0);
                } else {
                    LeLanLog.d(TAG + " showFloatBallDetails mIsRight=" + isRight);
                    popupWindow.showAtLocation(MainFloatWindow.this, Gravity.RIGHT
                            | Gravity.CENTER_VERTICAL,
                            margin + getWidth(), 0);
                    if (LeLanConfig.is_float_ball_dot) {
                        ivDefaultWindow.setImageResource(ResourceUtil.getDrawableId(context,
                                "lelangf_float_ball_dot_right"));
                    } else {
                        ivDefaultWindow.setImageResource(ResourceUtil.getDrawableId(context,
                                "lelangf_float_ball"));
                    }
                }
            } else {
                // The dismissal also fires onDismiss, which sets the same background and restarts
                // scheduleHide.
                popupWindow.dismiss();
                ivDefaultWindow.setBackgroundResource(ResourceUtil.getDrawableId(context,
                        "lelangf_float_ball"));
            }
        } else if (ivDefaultWindow.getVisibility() == View.GONE) {
            LeLanLog.d(TAG + " showFloatBallDetails ivDefaultWindow.getVisibility() == GONE");
            setWindowHide(false);
            scheduleHide();
            if (!popupWindow.isShowing()) {
                if (!isRight) {
                    popupWindow.showAtLocation(MainFloatWindow.this, Gravity.START
                            | Gravity.CENTER_VERTICAL, margin + 2 * getWidth(), 0);
                } else {
                    popupWindow.showAtLocation(MainFloatWindow.this, Gravity.END
                            | Gravity.CENTER_VERTICAL,
                            margin + 2 * getWidth(), 0);
                }
            } else {
                popupWindow.dismiss();
            }

        }

    }

    public final void startHideTimer() {
        LeLanLog.d(TAG + " timerForHide ===========");
        canHide = true;
        if (hideTask != null) {
            try {
                hideTask.cancel();
                hideTask = null;
            } catch (Exception e) {
            }
        }
        // The task only posts MSG_HIDE; the view change happens on the handler's thread.
        hideTask = new TimerTask() {
            @Override
            public void run() {
                Message message = handler.obtainMessage();
                message.what = MSG_HIDE;
                handler.sendMessage(message);
            }
        };
        if (canHide) {
            // The first hide comes 6000 ms after release and then repeats every 3000 ms until the
            // task is cancelled. Each repeat sets the hidden state again, so a popup opened by
            // tapping the collapsed ball closes at the next tick.
            hideTimer.schedule(hideTask, 6000, 3000);
        }
    }

    public final void placeholder() {
    }

    @Override
    public void onDismiss() {
        // Runs when a showing popup is dismissed, including the dismissal inside
        // setWindowHide(true).
        ivDefaultWindow
                .setBackgroundResource(ResourceUtil.getDrawableId(context, "lelangf_float_ball"));
        canHide = true;
        scheduleHide();
    }

    public int getWindowScreen() {
        // Integer factor: the chosen screen side divided by 480, truncated, so 720 / 480 gives 1.
        // Which side is used depends only on whether LeLanConfig.screen_orientation equals 1002.
        if (LeLanConfig.screen_orientation == 1002) {
            return ScreenUtils.getScreenHeight(context) / 480;
        } else {
            return ScreenUtils.getScreenWidth(context) / 480;
        }

    }

    private void setWindowHide(boolean b) {
        if (b) {
            ivDefaultWindow.setVisibility(View.GONE);
            ivHiddenWindow.setVisibility(View.VISIBLE);
            // Collapsing always closes the popup, so no popup stays open beside the half image.
            popupWindow.dismiss();
        } else {
            ivHiddenWindow.setVisibility(View.GONE);
            ivDefaultWindow.setVisibility(View.VISIBLE);
        }
        isHidden = b;
    }

    public final void removeFromWindow() {
        try {
            // removeView throws if the view is not attached, for example after an earlier removal,
            // so the exception is caught and printed.
            windowManager.removeView(MainFloatWindow.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideFloatBall() {
        setVisibility(View.GONE);
        setVisibility(View.GONE);
        // The queued MSG_HIDE switches to the collapsed image once handled; cancelling the task
        // stops the repeating timer hides.
        Message message = handler.obtainMessage();
        message.what = MSG_HIDE;
        handler.sendMessage(message);
        cancelHideTask();
    }

    public void destroy() {
        // Hides and detaches first, then stops every source of later messages: the timer task, the
        // sleeping thread and the Timer itself.
        hideFloatBall();
        removeFromWindow();
        cancelHideTask();
        if (hideThread != null) {
            // Interrupting ends the sleep with InterruptedException, so that thread returns
            // without sending MSG_HIDE.
            hideThread.interrupt();
        }
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        try {
            // Drops queued moves, such as the remaining steps of autoMoveToSide, so none of them
            // calls updateViewLayout on the removed view.
            handler.removeMessages(MSG_MOVE);
        } catch (Exception e) {
        }
    }

    public final void cancelHideTask() {
        if (hideTask != null) {
            // TimerTask.cancel stops future runs; a run already in progress still posts its
            // message.
            hideTask.cancel();
            hideTask = null;
        }
    }

    /**
     * MSG_MOVE carries x in arg1 and y in arg2 for updateWindowPos; MSG_HIDE collapses the ball;
     * other codes are ignored.
     */
    public class FloatHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_MOVE:
                    updateWindowPos(msg.arg1, msg.arg2);
                    break;
                case MSG_HIDE:
                    setWindowHide(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Each call starts a thread that sleeps 3,000,000 ms (50 minutes). canHide is checked
     * both before and after the sleep. The previous sleeping thread is interrupted and ends
     * without hiding, as it is in destroy().
     */
    public final void scheduleHide() {
        if (canHide) {
            if (hideThread != null) {
                hideThread.interrupt();
            }
            hideThread = new Thread() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(SLEEP_MS);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (canHide) {
                        // Posts the hide instead of calling setWindowHide, so the view change
                        // stays off this sleeper thread.
                        handler.sendEmptyMessage(MSG_HIDE);
                    }
                }
            };
            hideThread.start();
        }
    }
}
