/*
 * A single callback that LeLanAsyncTask skips when the background step throws a RuntimeException.
 */
package com.taldalia.game.utils.asynctask;

/**
 * The post step of a LeLanAsyncTask. Runs on the main thread with the background step's result,
 * which may be null.
 */
public interface IPostExecute<Result> {

    void onPostExecute(Result result);
}
