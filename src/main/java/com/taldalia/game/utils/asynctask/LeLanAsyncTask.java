/*
 * Builds a task from up to three callbacks and runs the background callback on a static daemon
 * cached pool shared by every task. The result and any published progress are posted to the main
 * looper through a per-task Handler. A missing background step yields a null result; a missing
 * post step or progress listener simply drops those posts.
 */
package com.taldalia.game.utils.asynctask;

import android.os.Handler;
import android.os.Looper;

import com.taldalia.game.utils.log.LeLanLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs one background step on a shared pool (several tasks at once) and hands its result to the
 * post step on the main thread:
 * {@code LeLanAsyncTask.newBuilder().setDoInBackground(..).setPostExecute(..).start()}.
 */
public final class LeLanAsyncTask<Params, Progress, Result> {

    private static final AtomicInteger THREAD_COUNT = new AtomicInteger();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "LeLanAsyncTask #" + THREAD_COUNT.incrementAndGet());
            t.setDaemon(true);
            return t;
        }
    });

    private final IDoInBackground<Params, Progress, Result> doInBackground;
    private final IPostExecute<Result> postExecute;
    private final IPublishProgress<Progress> progressUpdate;
    /**
     * Bound to the main looper, so posts from the pool's threads run on the UI thread whichever
     * thread built the task.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LeLanAsyncTask(Builder<Params, Progress, Result> builder) {
        this.doInBackground = builder.doInBackground;
        this.postExecute = builder.postExecute;
        this.progressUpdate = builder.progressUpdate;
    }

    public static <Params, Progress, Result> Builder<Params, Progress, Result> newBuilder() {
        return new Builder<>();
    }

    private void execute(final Params... params) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final Result result;
                try {
                    // The publisher field initializer runs during construction, before execute can
                    // be called, so publisher is never null here.
                    result = doInBackground == null ? null : doInBackground.doInBackground(publisher, params);
                } catch (RuntimeException e) {
                    // Like a crashed AsyncTask: no post step for a background step that failed.
                    LeLanLog.e("LeLanAsyncTask", "doInBackground failed: " + e);
                    e.printStackTrace();
                    // Only RuntimeException is caught; an Error thrown by the step propagates out
                    // of the pool task.
                    return;
                }
                if (postExecute != null) {
                    // The post runs later on the main thread, which is why result is held in a
                    // final local.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            postExecute.onPostExecute(result);
                        }
                    });
                }
            }
        });
    }

    /**
     * Forwards each showProgress batch to progressUpdate through the main Handler. Batches arrive
     * on the UI thread in the order they were posted.
     */
    private final IPublishProgress<Progress> publisher = new IPublishProgress<Progress>() {
        @Override
        public void showProgress(final Progress... values) {
            if (progressUpdate == null) {
                return;
            }
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    progressUpdate.showProgress(values);
                }
            });
        }
    };

    public static final class Builder<Params, Progress, Result> {
        private IDoInBackground<Params, Progress, Result> doInBackground;
        private IPostExecute<Result> postExecute;
        private IPublishProgress<Progress> progressUpdate;

        private Builder() {
        }

        /** Re-types the builder to the step's types, since most chains call newBuilder() without them. */
        @SuppressWarnings("unchecked")
        public <P, Pr, R> Builder<P, Pr, R> setDoInBackground(IDoInBackground<P, Pr, R> doInBackground) {
            // The cast goes through a wildcard type so the unchecked conversion compiles. At
            // runtime it is the same object, so a post step or progress listener set earlier stays
            // in place. Call this first in a chain so later setters see the new type arguments.
            Builder<P, Pr, R> typed = (Builder<P, Pr, R>) (Builder<?, ?, ?>) this;
            typed.doInBackground = doInBackground;
            return typed;
        }

        public Builder<Params, Progress, Result> setPostExecute(IPostExecute<Result> postExecute) {
            this.postExecute = postExecute;
            return this;
        }

        /** Optional: receives on the main thread what the background step publishes. */
        public Builder<Params, Progress, Result> setProgressUpdate(IPublishProgress<Progress> progressUpdate) {
            this.progressUpdate = progressUpdate;
            return this;
        }

        public void start(Params... params) {
            // Each call builds a new task with its own Handler and submits it at once. The
            // callbacks are copied when the task is built, so setters called after start do not
            // affect that run, and the same builder can start again.
            new LeLanAsyncTask<>(this).execute(params);
        }
    }
}
