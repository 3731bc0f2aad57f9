/*
 * Implements every IActivityCallback method as a no-op, so a subclass overrides only the
 * lifecycle, result, permission, intent or focus calls it needs. It inherits silent defaults for
 * the rest. Nothing is stored or forwarded.
 */
package com.taldalia.sdk;

import android.content.Intent;

/**
 * IActivityCallback with empty bodies; plugins override the calls they need.
 */
public class ActivityCallbackAdapter implements IActivityCallback {

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
