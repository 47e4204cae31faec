/*
 * A process-wide singleton whose executor is copied from a fluent config in init. Until init runs,
 * mExecutor stays null, and a later init replaces it.
 */
package com.ss.android.auto.drivers.utils;

import java.util.concurrent.Executor;

/**
 * Holds the executor for background tasks that the application sets at start.
 */
public class TaskManager {

    private static final TaskManager sInstance = new TaskManager();

    private Executor mExecutor;

    public static TaskManager inst() {
        return sInstance;
    }

    public void init(TaskManagerConfig config) {
        mExecutor = config.mExecutor;
    }

    public static class TaskManagerConfig {
        private Executor mExecutor;

        public TaskManagerConfig setExecutor(Executor executor) {
            mExecutor = executor;
            return this;
        }
    }
}
