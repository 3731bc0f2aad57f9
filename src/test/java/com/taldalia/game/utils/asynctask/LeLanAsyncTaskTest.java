/*
 * Checks tasks built by LeLanAsyncTask's builder under Robolectric. The background step runs on
 * another thread, while progress and the post-execute result reach the main thread only once its
 * looper is run. The tests drive that looper by hand through idleMainUntil. A second test shows
 * that two tasks run at the same time by having each wait on a shared latch.
 */
package com.taldalia.game.utils.asynctask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LeLanAsyncTaskTest {

    /** Runs the main looper until done holds a value, as the app's main thread would. */
    private static void idleMainUntil(AtomicReference<?> done) throws InterruptedException {
        // The five-second cap makes a task that never posts fail the assertions instead of
        // hanging; the loop ends as soon as done is non-null.
        long deadline = System.currentTimeMillis() + 5000;
        while (done.get() == null && System.currentTimeMillis() < deadline) {
            // Runs the messages queued on the main looper, where the task's progress and
            // post-execute callbacks are delivered.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void backgroundRunsOffTheMainThreadAndPostAndProgressOnIt() throws Exception {
        // The test body runs on the main looper's thread, so the post and progress callbacks must
        // match this reference.
        final Thread main = Thread.currentThread();
        final AtomicReference<Thread> backgroundThread = new AtomicReference<>();
        final AtomicReference<Thread> postThread = new AtomicReference<>();
        final AtomicReference<String> result = new AtomicReference<>();
        final List<Thread> progressThreads = new ArrayList<>();
        final List<Integer> progress = new ArrayList<>();
        final CountDownLatch backgroundDone = new CountDownLatch(1);

        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, String>() {
                    @Override
                    public String doInBackground(IPublishProgress<Integer> publish, Void... params) {
                        backgroundThread.set(Thread.currentThread());
                        // This is called on the background thread, yet the assertions require the
                        // setProgressUpdate callback to run on the main thread, so the value must
                        // be handed over.
                        publish.showProgress(50);
                        backgroundDone.countDown();
                        return "done";
                    }
                })
                .setProgressUpdate(new IPublishProgress<Integer>() {
                    @Override
                    public void showProgress(Integer... values) {
                        progressThreads.add(Thread.currentThread());
                        progress.add(values[0]);
                    }
                })
                .setPostExecute(new IPostExecute<String>() {
                    @Override
                    public void onPostExecute(String value) {
                        postThread.set(Thread.currentThread());
                        result.set(value);
                    }
                })
                .start();

        // Waits for the background step itself rather than for its result, because the result
        // cannot arrive before the looper runs.
        assertTrue(backgroundDone.await(5, TimeUnit.SECONDS));
        assertNotSame(main, backgroundThread.get());
        // Nothing reaches the main thread until its looper runs.
        Thread.sleep(50);
        assertEquals(null, postThread.get());

        // Only now is the main looper run, which delivers the queued progress value and the
        // result.
        idleMainUntil(result);
        assertEquals("done", result.get());
        assertSame(main, postThread.get());
        assertEquals(1, progress.size());
        assertEquals(Integer.valueOf(50), progress.get(0));
        assertSame(main, progressThreads.get(0));
    }

    @Test
    public void severalTasksRunAtOnce() throws Exception {
        // Each background step waits for the other one to start: only concurrent steps finish.
        final CountDownLatch bothStarted = new CountDownLatch(2);
        final AtomicReference<String> first = new AtomicReference<>();
        final AtomicReference<String> second = new AtomicReference<>();
        // Both tasks share one latch of count 2. A task returns "alone" if the other does not
        // start within five seconds, so running them one after the other would show up as "alone"
        // instead of "a" or "b".
        startWaitingTask(bothStarted, "a", first);
        startWaitingTask(bothStarted, "b", second);

        // Drives the looper for first and then for second; second may already be set, in which
        // case its loop ends at once.
        idleMainUntil(first);
        idleMainUntil(second);
        assertEquals("a", first.get());
        assertEquals("b", second.get());
    }

    private static void startWaitingTask(final CountDownLatch bothStarted, final String name,
                                         final AtomicReference<String> out) {
        LeLanAsyncTask.newBuilder()
                .setDoInBackground(new IDoInBackground<Void, Integer, String>() {
                    @Override
                    public String doInBackground(IPublishProgress<Integer> publish, Void... params) {
                        bothStarted.countDown();
                        try {
                            // Counting down before awaiting lets each task release the other;
                            // "alone" marks a timeout and "interrupted" an interrupted wait, and
                            // both fail the assertions.
                            return bothStarted.await(5, TimeUnit.SECONDS) ? name : "alone";
                        } catch (InterruptedException e) {
                            return "interrupted";
                        }
                    }
                })
                .setPostExecute(new IPostExecute<String>() {
                    @Override
                    public void onPostExecute(String value) {
                        out.set(value);
                    }
                })
                .start();
    }
}
