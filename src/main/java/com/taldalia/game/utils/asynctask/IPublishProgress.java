/*
 * Serves both as the publisher that LeLanAsyncTask hands to its background step and as the
 * optional progress listener.
 */
package com.taldalia.game.utils.asynctask;

/**
 * Handed to the background step; values passed to showProgress reach the task's progress
 * listener (if one was set) on the main thread.
 */
public interface IPublishProgress<Progress> {

    void showProgress(Progress... values);
}
