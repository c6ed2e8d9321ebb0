/*
 * Lazily creates one shared instance that holds a fixed pool of 3 threads named
 * "logsavehaokanThread" with an unbounded queue, and runs submitted tasks on it. getInstance takes
 * the class lock only while INSTANCE is still null, and run replaces the pool if it has been shut
 * down.
 */
package com.baidu.haokan.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LogSaveThreadManager {
    public Executor mExecutor;
    public static LogSaveThreadManager INSTANCE;
    public static LogSaveThreadManager getInstance() {
        if(INSTANCE == null) {
            syncInit();
        }
        return INSTANCE;
    }

    public static void syncInit() {
        synchronized (LogSaveThreadManager.class) {
            if(INSTANCE == null) {
                INSTANCE = new LogSaveThreadManager();
            }
        }
    }

    private LogSaveThreadManager() {
        if (mExecutor == null) {
            mExecutor = createExecutor(
                "logsavehaokanThread",
                3,
                5
            );
        }
    }

    /**
     * Core and maximum size are both count, so the pool never grows past count threads and extra
     * tasks wait in the unbounded queue. The zero keep-alive does not retire core threads.
     */
    public static Executor createExecutor(String name,int count,int priority) {
        LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
        return new ThreadPoolExecutor(
            count,
            count,
            0,
            TimeUnit.MILLISECONDS,
            taskQueue,
            new NamedThreadFactory(name,priority)
        );
    }

    public void run(Runnable runnable) {
        if(mExecutor == null || ((ExecutorService)mExecutor).isShutdown()) {
            mExecutor = createExecutor("logsavehaokanThread",3,5);
        }
        mExecutor.execute(runnable);
    }
}
