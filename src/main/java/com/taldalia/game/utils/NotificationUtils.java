/*
 * Builds and posts the SDK's download notifications through the system NotificationManager. A
 * caller sets the ongoing flag, tap intent, ticker and priority with chained setters, then calls
 * sendNotification with an id. Reusing an id replaces that notification, and cleanNotification
 * removes it. From API 26, a low-importance channel is created on first use.
 */
package com.taldalia.game.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.taldalia.game.utils.log.LeLanLog;

/**
 * Posts and removes the SDK's status-bar notifications (the update download). Setters chain and
 * apply to the next sendNotification.
 */
public class NotificationUtils {

    private static final String CHANNEL_ID = "lelan_sdk_download";
    /**
     * Channel name the user sees in the system notification settings.
     */
    private static final String CHANNEL_NAME = "下载";

    /**
     * The application context when there is one, so keeping this object does not hold an Activity.
     */
    private final Context context;
    private final NotificationManager manager;
    /**
     * Setter values stay on the object and apply to every later sendNotification until they are
     * changed.
     */
    private boolean ongoing;
    private PendingIntent contentIntent;
    private String ticker;
    private int priority = Notification.PRIORITY_DEFAULT;

    public NotificationUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Looked up on the passed context. When it is null, sendNotification and cleanNotification
        // do nothing.
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public NotificationUtils setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
        return this;
    }

    public NotificationUtils setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
        return this;
    }

    public NotificationUtils setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    /**
     * One of Notification.PRIORITY_MIN .. PRIORITY_MAX (0 is the default).
     */
    public NotificationUtils setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public void sendNotification(int id, String title, String text, int iconRes) {
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is created only when missing; later calls reuse the existing channel,
            // along with any importance the user has set on it.
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_LOW));
            }
            // The channel-aware constructor is used from API 26; below that, the constructor
            // without a channel is used.
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        // Read before API 26; from 26 on the channel's importance rules.
        builder.setPriority(priority);
        // Ongoing notifications are not auto-cancelled; the others are dismissed when tapped.
        builder.setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(iconRes)
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing)
                .setWhen(System.currentTimeMillis());
        if (ticker != null) {
            builder.setTicker(ticker);
        }
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        try {
            // Posting again with an id that is already shown replaces that notification, so
            // progress updates appear in place.
            manager.notify(id, builder.build());
        } catch (SecurityException e) {
            // POST_NOTIFICATIONS not granted (API 33+): the download goes on without it.
            LeLanLog.w("NotificationUtils notify " + e);
        }
    }

    public void cleanNotification(int id) {
        if (manager != null) {
            // Cancels only this id; other notifications stay.
            manager.cancel(id);
        }
    }
}
