/*
 * A service that does nothing while running and acts only in onTaskRemoved. When the app's task is
 * removed from recents, it asks SDKTimesUtils to upload the play time recorded so far and then
 * stops itself.
 */
package com.taldalia.game.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.taldalia.game.utils.log.LeLanLog;

/**
 * Started at login for visitors (unverified, visitor time limited) and minors, the users whose play
 * time is limited. It watches for the game leaving: when the game is swept out of the recent tasks,
 * the play time stored so far (SDKTimesUtils, fed by the TaskUtils count) is uploaded before the
 * process goes, so the limits hold across restarts.
 */
public class CheckExitService extends Service {

    private static final String TAG = "CheckExitService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LeLanLog.d(TAG, "watching for the game's exit");
        // START_NOT_STICKY: if the process is killed, the system does not recreate the service, so
        // it only watches while it is started.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        LeLanLog.d(TAG, "game task removed, uploading play time");
        SDKTimesUtils.getInstance().uploadingSDKTime();
        // Stopping after the upload call ends the watch; a new start is needed to watch again.
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
