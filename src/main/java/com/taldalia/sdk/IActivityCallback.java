/*
 * Lets a plugin follow the game Activity's lifecycle and results. TaldaLiaSDK keeps the registered
 * callbacks in a list and calls each one, in the order they registered, as the game forwards each
 * event.
 */
package com.taldalia.sdk;

import android.content.Intent;

/**
 * The game Activity's lifecycle, relayed by TaldaLiaSDK to the plugins that registered with
 * setActivityCallback.
 */
public interface IActivityCallback {

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onNewIntent(Intent intent);

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onRestart();

    void onStop();

    void onDestroy();

    void onWindowFocusChanged(boolean hasFocus);
}
