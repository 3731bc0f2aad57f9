/*
 * One static single-thread executor runs the submitted tasks one by one in submission order;
 * nothing here shuts it down.
 */
package com.taldalia.game.utils.onekeylogin;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The worker thread of the one-key login: login and binding requests run here, off the UI thread.
 */
public class ExecutorManager {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    public static void run(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
