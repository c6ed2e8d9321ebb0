package com.zalretor.worker.threadpool;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.SerialExecutor;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * WorkManager's task executor for this app: main-thread work goes to the main looper, background
 * work runs one task at a time, in order, on a single worker thread.
 */
public class WorkerManagerThreadPool implements TaskExecutor {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Executor mainExecutor = mainHandler::post;
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "work-manager");
        t.setDaemon(true);
        return t;
    });
    private final SerialExecutor background = new SerialExecutor(worker);

    @Override
    public void postToMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    @Override
    public Executor getMainThreadExecutor() {
        return mainExecutor;
    }

    @Override
    public void executeOnBackgroundThread(Runnable runnable) {
        background.execute(runnable);
    }

    @Override
    public SerialExecutor getBackgroundExecutor() {
        return background;
    }
}
