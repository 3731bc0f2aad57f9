/*
 * Base click listener that drops a repeat click on the same view id within 1000 ms and passes
 * every other click to onMultiClick.
 */
package com.taldalia.game.listener;

import android.view.View;

import com.taldalia.game.utils.log.LeLanLog;

/**
 * 防短时间内按钮多次触发监听器
 */
public abstract class OnMultiClickListener implements View.OnClickListener {
    /**
     * Static, so this time is shared by all instances, while the compared id belongs to each
     * instance.
     */
    private static long lastClickTime;
    private long lastButtonId;
    // 两次点击同一按钮之间的点击间隔不能少于1000毫秒
    private static final int MIN_CLICK_DELAY_TIME = 1000;


    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();

        long timespace = currentTime - lastClickTime;
        // For example, a click at 5000 ms followed by the same id at 5600 ms gives 600 < 1000 and
        // is dropped without updating the time, so a further click at 6100 ms passes.
        if (v.getId() == lastButtonId && (lastClickTime > 0) && (timespace < MIN_CLICK_DELAY_TIME)) {
            LeLanLog.e( "短时间内按钮多次触发");
            return;
        }
        lastClickTime = currentTime;
        lastButtonId = v.getId();

        onMultiClick(v);
    }


    /**
     * 响应事件
     *
     * @param view 被点击的视图
     */
    public abstract void onMultiClick(View view);
}
