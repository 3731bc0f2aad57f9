/*
 * A floating ball view that the user drags around the screen. On release it glides to the nearer
 * side and tucks partly off-screen. onTouchEvent drives it: a press records start positions and
 * stops any glide, moves follow the finger with Y clamped, and a release shrinks the ball or, for
 * a press under 150 ms, enlarges it and opens a popup menu beside it. MagnetRunner performs every
 * glide by reposting itself on the main looper, and FloatBallManager is told of menu, snap and
 * icon changes.
 */
package com.taldalia.game.view.floatview;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.taldalia.game.LeLanSDK;
import com.taldalia.game.bean.SphereMsgStatusBean;
import com.taldalia.game.config.LeLanConfig;
import com.taldalia.game.floatball.FloatBallManager;
import com.taldalia.game.floatball.MagnetViewListener;
import com.taldalia.game.ui.activity.AccountCenter;
import com.taldalia.game.utils.DensityUtil;
import com.taldalia.game.utils.ResourceUtil;
import com.taldalia.game.utils.SystemUtils;
import com.taldalia.game.view.NumImageView;

public class FloatingMagnetView extends FrameLayout {

    /**
     * A release less than this many milliseconds after ACTION_DOWN counts as a tap. At 150 ms or
     * more it counts as the end of a drag.
     */
    public static final int CLICK_TIME_LIMIT = 150;
    /**
     * Finger position in screen coordinates at ACTION_DOWN; dragTo adds the finger's travel since
     * then to the view start position below.
     */
    public float touchStartRawX, touchStartRawY;
    public float viewStartX, viewStartY;
    public long touchDownTime;
    /**
     * Used as the top limit for dragging and, doubled, in the bottom limit.
     */
    public int statusBarHeight;
    /**
     * maxX is the screen width minus this view's width, the largest X that keeps the ball fully
     * visible; maxY is the raw screen height, which dragTo reduces further. Both are refreshed on
     * every ACTION_DOWN.
     */
    public int maxX, maxY;

    /**
     * One runner serves every glide, so starting a new glide retargets it and stop() cancels
     * whichever glide is pending.
     */
    public MagnetRunner magnetRunner;

    /**
     * 隐藏参数
     */
    public static final int HIDE_OFFSET = -(DensityUtil.dip2px(LeLanSDK.getInstance().getContext(), 33));

    /**
     * 点击监听器
     */
    public MagnetViewListener magnetListener;

    public void setMagnetViewListener(MagnetViewListener magnetListener) {
        this.magnetListener = magnetListener;
    }

    /**
     * 我的信息
     */
    public PopupWindow menuWindow;
    /**
     * Built on the first menu show and kept afterwards; until then updateNumbers has nothing to
     * fill.
     */
    public View menuView;
    public LinearLayout menuBackground;


    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {

        // Before the first layout getWidth() is 0, so maxX computed here equals the full screen
        // width until the next ACTION_DOWN recomputes it. The ball then starts out shrunk with the
        // arrow icon.
        magnetRunner = new MagnetRunner();
        // 获取该手机的状态栏高度
        statusBarHeight = SystemUtils.getInstance().getStatusBarHeight(LeLanSDK.getInstance().getContext());
        setClickable(true);
        // 设置小球的一些参数对象
        updateScreenSize();
        // 小球创建时先收缩
        animateIcon(true);
    }


    /**
     * 点击和移动事件
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordTouchDown(event);
                // Recomputed here because the view's real width is known by the time it can be
                // touched.
                updateScreenSize();
                // A running glide would keep overwriting X/Y while the finger moves, so it is
                // cancelled before dragging starts.
                magnetRunner.stop();
                break;
            case MotionEvent.ACTION_MOVE:
                dragTo(event);
                break;
            case MotionEvent.ACTION_UP:
                // The snap glide starts first; on a quick tap showMenu then retargets the same
                // runner to the fully visible edge position, so the ball sits beside the menu
                // instead of tucked away.
                snapToEdge();
                // Example: a release 120 ms after the press opens the menu; a release 300 ms after
                // it only shrinks the ball.
                if (isQuickTap()) {
                    animateIcon(false);
                    settle();
                } else {
                    animateIcon(true);
                }
                break;
        }
        requestLayout();
        // Returning true for every action keeps this view as the gesture's target, so MOVE and UP
        // keep arriving.
        return true;
    }

    /**
     * 这里是点击后触发的事件
     */

    public void settle() {
        // The menu opens on whichever side the ball is on now, and the listener is told only after
        // it is shown.
        showMenu(isOnLeft());
        if (magnetListener != null) {
            magnetListener.onMenuShown(this);
        }
    }



    public final void showMenu(boolean left) {
        // 0 or maxX is the fully visible position on the ball's side, not snapToEdge's tucked one.
        // setX jumps there at once, and the glide aims at the same spot so it does not pull the
        // ball away again.
        float moveDy = isOnLeft() ? 0 : maxX;
        magnetRunner.moveTo(moveDy, getY());
        setX(moveDy);

        // 菜单只创建一次
        if (menuView == null) {
            // Inflated once, so the click handlers and badge dots are bound once and reused for
            // every later show.
            View contentView = View.inflate(LeLanSDK.getInstance().getContext(), ResourceUtil.getLayoutId(LeLanSDK.getInstance().getContext(), "lelangf_my_view"), null);
            menuView = contentView;
            menuBackground = contentView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "ly_bg"));

            menuWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

            bindMenuClicks(contentView, menuWindow);

            menuWindow.setFocusable(true);
            // A background drawable together with outside-touchable lets a tap outside the popup
            // dismiss it.
            menuWindow.setBackgroundDrawable(new BitmapDrawable());
            menuWindow.setOutsideTouchable(true);
        }

        // 测量
        menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // 对话框 和 小球的坐标位置变换
        int y = -getMeasuredHeight() + DensityUtil.dip2px(LeLanSDK.getInstance().getContext(), 2);
        // showAsDropDown places the popup below the ball, so y lifts it by the ball's height to 2
        // dp below the ball's top. On the right the popup ends 23 dp inside the ball; on the left
        // it starts 23 dp before the ball's right edge. Example: ball 120 px, popup 600 px, 23 dp
        // = 69 px: right x = -531, left x = 51.
        int x;
        if (!left) {
            x = -menuView.getMeasuredWidth() + DensityUtil.dip2px(LeLanSDK.getInstance().getContext(), 23);
            menuBackground.setBackgroundResource(ResourceUtil.getDrawableId(LeLanSDK.getInstance().getContext(), "lelangf_sphere_right_bg"));
        } else {
            x = getMeasuredWidth() - DensityUtil.dip2px(LeLanSDK.getInstance().getContext(), 23);
            menuBackground.setBackgroundResource(ResourceUtil.getDrawableId(LeLanSDK.getInstance().getContext(), "lelangf_sphere_left_bg"));
        }

        if (menuWindow != null) {
            // Replaced on every show. Any dismissal, from outside taps or dismissMenu, sends the
            // ball back to its tucked edge position and shrinks it.
            menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // 小球靠边
                    snapToEdge();
                    animateIcon(true);
                }
            });
            menuWindow.showAsDropDown(this, x, y);
            menuWindow.update();
        }
        FloatBallManager manager = FloatBallManager.getInstance();
        manager.onMenuShow();
    }


    public final void bindMenuClicks(View contentView, PopupWindow menuWindow) {
        // The flags are read only when the menu is first built, and this code only ever shows the
        // dots, never hides them.
        if (LeLanConfig.is_help_dot) {
            contentView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "help_point")).setVisibility(View.VISIBLE);
        }
        if (LeLanConfig.is_consult_dot) {
            contentView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "sonsult_point")).setVisibility(View.VISIBLE);
        }
        if (LeLanConfig.is_git_bag_dot) {
            contentView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "gift_point")).setVisibility(View.VISIBLE);
        }
        if (LeLanConfig.is_admin_dot) {
            contentView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "admin_point")).setVisibility(View.VISIBLE);
        }
        // Each of the four items opens AccountCenter with its own "page" value (server, news,
        // gifts, my) and then notifies FloatBallManager.
        contentView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "layout_help")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage(menuWindow, AccountCenter.class, "server");
                FloatBallManager.getInstance().onMenuItemClick();
            }
        });
        contentView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "layout_consult")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage(menuWindow, AccountCenter.class, "news");
                FloatBallManager.getInstance().onMenuItemClick();
            }
        });
        contentView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "layout_gift_bag")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage(menuWindow, AccountCenter.class, "gifts");
                FloatBallManager.getInstance().onMenuItemClick();
            }
        });
        contentView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "layout_admin")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openPage(menuWindow, AccountCenter.class, "my");
                FloatBallManager.getInstance().onMenuItemClick();
            }
        });
    }

    public final void openPage(PopupWindow menuWindow, Class<?> cls, String model) {
        Intent intent = new Intent(LeLanSDK.getInstance().getContext(), cls);
        // NEW_TASK is required when starting an activity from a context that is not an Activity,
        // such as the SDK's stored context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("page", model);
        LeLanSDK.getInstance().getContext().startActivity(intent);
    }

    public void updateNumbers() {
        // Does nothing until the menu has been built by a first show.
        if (menuView != null) {
            NumImageView helpIcon = menuView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "help_icon"));
            NumImageView consultIcon = menuView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "consult_icon"));
            NumImageView giftIcon = menuView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "gift_icon"));
            NumImageView adminIcon = menuView.findViewById(ResourceUtil.getId(LeLanSDK.getInstance().getContext(), "admin_icon"));
            // 数字赋值
            SphereMsgStatusBean data = LeLanSDK.getInstance().getSphereMsgStatusBean();
            // With null or empty data the badges keep their previous counts. Types other than the
            // four are ignored, and a repeated type leaves the last entry's number.
            if (data != null && data.getData() != null && data.getData().size() > 0) {
                for (int i = 0; i < data.getData().size(); i++) {
                    SphereMsgStatusBean.DataBean dataBean = data.getData().get(i);
                    if ("customer_service".equals(dataBean.getType())) {
                        helpIcon.setNum(dataBean.getNum());
                    }
                    if ("notice".equals(dataBean.getType())) {
                        consultIcon.setNum(dataBean.getNum());
                    }
                    if ("gift".equals(dataBean.getType())) {
                        giftIcon.setNum(dataBean.getNum());
                    }
                    if ("account".equals(dataBean.getType())) {
                        adminIcon.setNum(dataBean.getNum());
                    }
                }
            }
        }
    }

    public final void animateIcon(boolean shouldShrink) {
        // Each shrink restarts the scale from 1 to 0.6, so an already shrunk ball briefly returns
        // to full size first. The 1→1 alpha keeps the ball fully opaque, and the arrow drawable is
        // picked by side.
        if (shouldShrink) {
            ObjectAnimator.ofFloat(FloatingMagnetView.this, "alpha", 1f, 1f).setDuration(2).start();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(FloatingMagnetView.this, "scaleX", 1f, 0.6f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(FloatingMagnetView.this, "scaleY", 1f, 0.6f);
            scaleY.start();
            scaleX.start();
            if (isOnLeft()) {
                FloatBallManager.getInstance().setIconResource(ResourceUtil.getDrawableId(LeLanSDK.getInstance().getContext(), "lelangf_sphere_arrow_icon"));
            } else {
                FloatBallManager.getInstance().setIconResource(ResourceUtil.getDrawableId(LeLanSDK.getInstance().getContext(), "lelangf_sphere_arrow_right_icon"));
            }
        } else {
            // Restores full scale and the logo icon; this is the look used while dragging and
            // while the menu is open.
            ObjectAnimator.ofFloat(FloatingMagnetView.this, "alpha", 1f, 1f).setDuration(2).start();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(FloatingMagnetView.this, "scaleX", 1f, 1f);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(FloatingMagnetView.this, "scaleY", 1f, 1f);
            scaleY.start();
            scaleX.start();
            FloatBallManager.getInstance().setIconResource(ResourceUtil.getDrawableId(LeLanSDK.getInstance().getContext(), "lelangf_logo_icon"));
        }
    }

    public void handleClick() {
        // Follows the same path as ACTION_UP, timed against the last ACTION_DOWN, and then
        // dismisses any open menu.
        snapToEdge();
        if (isQuickTap()) {
            animateIcon(false);
            settle();
        } else {
            animateIcon(true);
        }
        if (menuWindow != null) {
            menuWindow.dismiss();
        }
    }

    /**
     * 记录小球点击手指落下的位置 方面后边拖动用的
     */
    public final void recordTouchDown(MotionEvent event) {
        // Snapshot taken at ACTION_DOWN; dragTo computes every move from these values rather than
        // from the previous move.
        viewStartX = getX();
        viewStartY = getY();
        touchStartRawX = event.getRawX();
        touchStartRawY = event.getRawY();
        touchDownTime = System.currentTimeMillis();
    }

    /**
     * 更新小球可移动的范围
     */
    public void updateScreenSize() {
        // X is limited to 0..maxX so the whole ball fits; maxY gets no bar subtractions here
        // because dragTo applies them.
        maxX = SystemUtils.getInstance().getScreenWidth(LeLanSDK.getInstance().getContext()) - getWidth();
        maxY = SystemUtils.getInstance().getScreenHeight(LeLanSDK.getInstance().getContext());
    }

    /**
     * 隐藏小球
     */
    public void snapToEdge() {
        // HIDE_OFFSET is negative, so the left target puts X 33 dp past the left edge and the
        // right target puts it 33 dp beyond maxX. Example with a 99 px offset and maxX 960: left X
        // = -99, right X = 1059.
        float destinationX = isOnLeft() ? HIDE_OFFSET : maxX - HIDE_OFFSET;
        if (isOnLeft()) {
            FloatBallManager.getInstance().onSnapToEdge();
        } else {
            FloatBallManager.getInstance().onSnapToEdge();
        }
        // Only X changes; the glide keeps the current Y.
        magnetRunner.moveTo(destinationX, getY());
    }

    /**
     * 移动窗口
     */
    public final void dragTo(MotionEvent event) {
        // X is not clamped while dragging; the snap on release brings the ball back to an edge.
        setX(viewStartX + event.getRawX() - touchStartRawX);
        // While the finger is within the screen width, every move restores full size and the logo
        // icon.
        if (event.getRawX() >= 0 && event.getRawX() <= SystemUtils.getInstance().getScreenWidth(LeLanSDK.getInstance().getContext())) {
            animateIcon(false);
        }

        // Y is kept between the status bar and a bottom limit. Example: maxY 2340, ball 120,
        // status bar 80, navigation bar 130 gives a limit of 2340 - 120 - 160 - 130 = 1930.
        float y = (viewStartY + event.getRawY() - touchStartRawY);
        if (y < statusBarHeight) {
            y = statusBarHeight;
        }
        if (y > maxY - getHeight() - statusBarHeight * 2 - SystemUtils.getInstance().getNavigationBarHeight(LeLanSDK.getInstance().getContext())) {
            y = maxY - getHeight() - statusBarHeight * 2 - SystemUtils.getInstance().getNavigationBarHeight(LeLanSDK.getInstance().getContext());
        }
        setY(y);
    }

    /**
     * 点击事件
     */
    public void notifyClick() {
        if (magnetListener != null) {
            magnetListener.onClick(this);
        }
    }

    /**
     * 表示小球的位置在左侧或右侧
     */
    public boolean isOnLeft() {
        // Compares X with half of maxX, not with the screen centre. Example: screen 1080, ball 120
        // gives maxX 960, so X below 480 counts as left.
        int middle = maxX / 2;
        return getX() < middle;
    }

    /**
     * 是否是一次快速点击
     */
    public boolean isQuickTap() {
        // Wall-clock time is measured from touchDownTime, which recordTouchDown sets.
        return (System.currentTimeMillis() - touchDownTime) < CLICK_TIME_LIMIT;
    }

    /**
     * 移动窗口
     */
    public final void moveBy(float dx, float dy) {
        // Called once per glide frame with that frame's step.
        requestLayout();
        postInvalidate();
        setX(getX() + dx);
        setY(getY() + dy);
    }

    public void dismissMenu() {
        if (menuWindow != null) {
            menuWindow.dismiss();
        }
    }

    /**
     * 小球移动到目标位置的动画
     */
    public class MagnetRunner implements Runnable {

        public Handler handler = new Handler(Looper.getMainLooper());

        public float targetX, targetY;
        public long startTime;

        @Override
        public void run() {
            // The glide ends without reposting once the view's root has no parent, for example
            // after it has been removed from the window.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            // progress runs from 0 to 1 over 400 ms, and each frame covers that fraction of the
            // remaining gap. Example: a 100 px gap at 200 ms moves 50 px. From 400 ms on, progress
            // is 1 and the ball lands exactly on the target.
            float progress = Math.min(1, (System.currentTimeMillis() - startTime) / 400f);
            float deltaX = (targetX - getX()) * progress;
            float deltaY = (targetY - getY()) * progress;
            moveBy(deltaX, deltaY);
            // Reposts on the main looper until the final frame has landed the ball.
            if (progress < 1) {
                handler.post(this);
            }
        }

        /**
         * Resets startTime, so every retarget gets a fresh 400 ms window measured from this call.
         */
        public void moveTo(float targetX, float targetY) {
            this.targetX = targetX;
            this.targetY = targetY;
            startTime = System.currentTimeMillis();
            handler.post(this);
        }

        public final void stop() {
            // Removes any queued frame, which halts the glide where the ball is.
            handler.removeCallbacks(this);
        }
    }
}
