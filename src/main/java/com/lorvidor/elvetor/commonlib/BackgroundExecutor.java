/*
 * Shares one cached thread pool across the process behind a lazily built singleton; get and
 * getInstance return it, execute hands tasks to the pool, and submit wraps them in a Future.
 */
package com.lorvidor.elvetor.commonlib;

import com.zalretor.android.lib.analysis.analyzer.YiAnalyzer;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread on a shared pool of background threads.
 */
public class BackgroundExecutor {
    private static BackgroundExecutor sInstance;

    /**
     * Starts a thread whenever none is idle and reuses idle ones, so tasks never wait in a queue.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static BackgroundExecutor get() {
        return getInstance();
    }

    /**
     * synchronized so two first callers cannot each build an instance with its own pool.
     */
    public static synchronized BackgroundExecutor getInstance() {
        if (sInstance == null) {
            sInstance = new BackgroundExecutor();
        }
        return sInstance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public void execute(YiAnalyzer analyzer) {
        executor.execute(analyzer);
    }

    public Object submit(Callable callable) {
        return executor.submit(callable);
    }

    public void submit(Runnable runnable) {
        executor.submit(runnable);
    }
}
