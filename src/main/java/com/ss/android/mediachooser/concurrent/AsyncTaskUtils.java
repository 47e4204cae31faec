/*
 * Starts AsyncTasks on the parallel thread pool rather than the default serial executor, passing
 * the given parameters through.
 */
package com.ss.android.mediachooser.concurrent;

import android.os.AsyncTask;

public class AsyncTaskUtils {

    /**
     * Runs the task on the shared thread pool, so tasks run side by side instead of one by one.
     */
    @SafeVarargs
    public static <P> void executeAsyncTask(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
