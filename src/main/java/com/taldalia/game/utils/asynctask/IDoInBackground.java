/*
 * A single method that takes the task's progress publisher plus the arguments given to start, and
 * returns the result.
 */
package com.taldalia.game.utils.asynctask;

/**
 * The background step of a LeLanAsyncTask. Runs on a worker thread; its result goes to the
 * IPostExecute on the main thread.
 */
public interface IDoInBackground<Params, Progress, Result> {

    Result doInBackground(IPublishProgress<Progress> publishProgress, Params... params);
}
