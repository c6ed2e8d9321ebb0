/*
 * Runs submitted tasks on one background thread, one after another in submission order, and each
 * instance owns its own thread. An exception thrown by a task is captured in the returned Future
 * rather than thrown to the caller.
 */
package com.zalretor.comment.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class TaskWork {

    private final ExecutorService mExecutorService;


    public TaskWork() {
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    public Future<?> submit(Runnable task) {

        return mExecutorService.submit(task);
    }
}
