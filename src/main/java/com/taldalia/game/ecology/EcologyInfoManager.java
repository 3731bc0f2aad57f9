/*
 * Runs one jump to a historical server snapshot as a state machine on the main looper. jump()
 * starts the zone, then a one-second tick drives the deploy dialog and polls the zone status every
 * third second. finish() tears everything down on success, failure or timeout. The jump flags,
 * counter, activity and extension are shared by jump, tick, poll and finish, and they hold values
 * only between jump() and finish(). Apart from the jump, it stores the product name and server id
 * as plain values.
 */
package com.taldalia.game.ecology;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taldalia.game.listener.CheckZoneStatusListener;
import com.taldalia.game.listener.StartZoneListener;
import com.taldalia.game.request.ApiRequests;
import com.taldalia.game.ui.activity.ecology.DialogActivity;
import com.taldalia.game.ui.activity.ecology.WarningActivity;
import com.taldalia.game.utils.ToastUtil;
import com.taldalia.game.utils.log.LeLanLog;

/**
 * Ecology context: the game's product name and server id that the ecology pages send (set by
 * LeLanSDK when the game opens them), and the jump to a historical server snapshot: start the zone,
 * show the deploy dialog while polling its status, then the warning that asks to switch account.
 */
public class EcologyInfoManager {

    private static final String TAG = "EcologyInfoManager";
    /** Seconds between two zone status queries. */
    private static final int POLL_EVERY_SECONDS = 3;
    /** Deploying longer than this is reported as failed. */
    private static final int DEPLOY_TIMEOUT_SECONDS = 180;

    /**
     * Created lazily by getInstance with double-checked locking; volatile so a thread never sees a
     * partly built object.
     */
    private static volatile EcologyInfoManager instance;

    private String srvId = "";
    private String productName = "";

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * True from an accepted jump() until finish(); it turns a second jump into a toast and stops
     * tick and a late poll answer from acting.
     */
    private boolean jumping;
    /**
     * True while a status query is outstanding, so tick never starts a second one.
     */
    private boolean polling;
    /**
     * Seconds since the zone start succeeded; each tick adds one.
     */
    private int seconds;
    /**
     * The activity and json of the running jump, read by poll and cleared by finish.
     */
    private Activity jumpActivity;
    private String jumpExtension;

    private EcologyInfoManager() {
    }

    public static EcologyInfoManager getInstance() {
        if (instance == null) {
            synchronized (EcologyInfoManager.class) {
                if (instance == null) {
                    instance = new EcologyInfoManager();
                }
            }
        }
        return instance;
    }

    public String getSrvId() {
        // The setter stores null as given, so the getter turns it into an empty string.
        return srvId == null ? "" : srvId;
    }

    public void setSrvId(String srvId) {
        this.srvId = srvId;
    }

    public String getProductName() {
        return productName == null ? "" : productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Switches to the snapshot named by json {srv_id, date_time, uID, rid}; the json is sent as the
     * zone extension. One jump at a time.
     */
    public void jump(final Activity activity, final String json) {
        if (activity == null || TextUtils.isEmpty(json)) {
            return;
        }
        // Only the check and set of jumping are locked, so of two racing calls just one goes on.
        synchronized (this) {
            if (jumping) {
                ToastUtil.showInfo(activity, "服务器部署中，请稍候");
                return;
            }
            jumping = true;
        }
        jumpActivity = activity;
        jumpExtension = json;
        seconds = 0;
        LeLanLog.d(TAG, "jump " + json);
        // The dialog is up before the request goes out, so a failed start closes it again through
        // finish.
        DialogActivity.start(activity);
        ApiRequests.startZone(activity, json, new StartZoneListener() {
            @Override
            public void startZoneSuccess() {
                // The first tick runs at once with seconds 0, so the first status query goes out
                // without waiting.
                handler.post(tick);
            }

            @Override
            public void startZoneFail(String message) {
                finish(TextUtils.isEmpty(message) ? "服务器启动失败" : message);
            }
        });
    }

    /**
     * Runs every second on the main looper. Example: with no query pending, queries go out at
     * seconds 0, 3, 6 and so on up to 177; at second 180 the jump ends as timed out, about three
     * minutes after the zone started.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!jumping) {
                return;
            }
            if (seconds >= DEPLOY_TIMEOUT_SECONDS) {
                finish("服务器部署超时，请稍后再试");
                return;
            }
            DialogActivity.showDeployProgress(seconds);
            // A query still pending at a multiple of three is not doubled; the next one waits for
            // the next multiple.
            if (seconds % POLL_EVERY_SECONDS == 0 && !polling) {
                poll();
            }
            seconds++;
            handler.postDelayed(this, 1000);
        }
    };

    private void poll() {
        polling = true;
        ApiRequests.checkZoneStatus(jumpActivity, jumpExtension, new CheckZoneStatusListener() {
            @Override
            public void checkZoneStatusSuccess() {
                polling = false;
                if (!jumping) {
                    return;
                }
                // Kept before finish clears jumpActivity, so the warning can still be started from
                // it.
                Activity activity = jumpActivity;
                finish(null);
                if (activity != null) {
                    activity.startActivity(new Intent(activity, WarningActivity.class));
                }
            }

            @Override
            public void checkZoneStatusFail(String msg) {
                // Not deployed yet: the next tick asks again until the timeout.
                polling = false;
                LeLanLog.d(TAG, "checkZoneStatus " + msg);
            }
        });
    }

    /**
     * Ends the jump; a non-null message is shown as the failure.
     */
    private void finish(String failure) {
        // Removing the pending tick ends the loop at once, not on the next run.
        handler.removeCallbacks(tick);
        Activity activity = jumpActivity;
        jumping = false;
        polling = false;
        jumpActivity = null;
        jumpExtension = null;
        DialogActivity.finishDialog();
        // A null failure is the success path, so no toast is shown.
        if (failure != null && activity != null) {
            ToastUtil.showInfo(activity, failure);
        }
    }
}
