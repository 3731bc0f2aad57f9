/*
 * Small shared helpers. They deliver SDK results to LeLanSDK.onCallback on the main thread,
 * throttle clicks to one per second with a static timestamp, and check mobile numbers against a
 * pattern.
 */
package com.taldalia.game.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.taldalia.game.LeLanSDK;

import java.util.regex.Pattern;

public class GeneralUtils {

    private static final long MIN_CLICK_INTERVAL_MS = 1000;
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static long lastClickTime;

    private GeneralUtils() {
    }

    /**
     * Hands a result to LeLanSDK, which reports it to the game listener (4 login, 21 register,
     * 12/13 real name). Runs at once on the main thread, otherwise it is posted there.
     */
    public static void sendMessageToCallback(final int what, final Object obj) {
        // When already on the main thread, the direct call keeps the callback synchronous with its
        // caller.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LeLanSDK.getInstance().onCallback(what, obj);
        } else {
            // A fresh main-looper Handler posts the call, so it runs after whatever the main
            // thread is doing now.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    LeLanSDK.getInstance().onCallback(what, obj);
                }
            });
        }
    }

    /** True when called again within a second of the last accepted click. */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A lastClickTime of 0 means no click has been accepted yet. elapsedRealtime does not
        // follow wall-clock changes. Example: clicks at 5000 and 5600 ms; the second is fast and
        // does not move the timestamp, so a third click at 6100 is accepted.
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** Mainland mobile number: 11 digits starting 13-19. */
    public static boolean isMatchered(String phone) {
        // matches() requires the whole string, so "13912345678" passes while the same digits with
        // a "+86" prefix fail.
        return !TextUtils.isEmpty(phone) && PHONE.matcher(phone).matches();
    }
}
