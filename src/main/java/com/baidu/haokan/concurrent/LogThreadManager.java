/*
 * Uses the same lazy singleton pattern as LogSaveThreadManager, but with a single worker named
 * "HaoKanLog", so log tasks run one at a time in the order they were submitted.
 */
package com.baidu.haokan.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LogThreadManager {

    public ExecutorService mExecutor;
    public static LogThreadManager INSTANCE;
    public static LogThreadManager getInstance() {
        if(INSTANCE == null) {
            syncInit();
        }
        return INSTANCE;
    }

    public static void syncInit() {
        synchronized (LogThreadManager.class) {
            if(INSTANCE == null) {
                INSTANCE = new LogThreadManager();
            }
        }
    }


    private LogThreadManager() {
        ensureExecutor();
    }

    /**
     * Runs from the constructor and before every submit. A null or shut-down pool is replaced by a
     * fresh one-thread pool with an unbounded queue, so run does not pass tasks to a pool that was
     * already shut down when checked.
     */
    private void ensureExecutor() {
        if (mExecutor == null || mExecutor.isShutdown()) {
            LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
            mExecutor = new ThreadPoolExecutor(
                1,
                1,
                60,
                TimeUnit.MILLISECONDS,
                taskQueue,
                new NamedThreadFactory("HaoKanLog", 4)
            );
        }

    }

    public void run(Runnable runnable) {
        ensureExecutor();
        mExecutor.execute(runnable);
    }
}
