/*
 * Lazily creates one process-wide cached thread pool and runs submitted Runnables on it, each
 * wrapped so a RuntimeException is logged instead of escaping the worker thread. getInstence uses
 * double-checked locking on the volatile field, so callers on any thread get the same pool.
 */
package com.taldalia.game.utils;

import com.taldalia.game.utils.log.LeLanLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Shared worker pool for reports, downloads and socket work. */
public class ThreadPoolManager {

    private static volatile ThreadPoolManager instance;
    private final ExecutorService executor;

    private ThreadPoolManager() {
        // Numbers threads in creation order, starting at #1. The cached pool makes a new thread
        // only when every existing one is busy, so the numbers show how many were ever needed.
        final AtomicInteger count = new AtomicInteger();
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "LeLanPool #" + count.incrementAndGet());
                t.setDaemon(true);
                return t;
            }
        });
    }

    public static ThreadPoolManager getInstence() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    public void putExecutableTasks(final Runnable task) {
        // A null task is dropped here, before it can reach execute, which would throw.
        if (task == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    LeLanLog.e("ThreadPoolManager", "task failed: " + e);
                }
            }
        });
    }
}
