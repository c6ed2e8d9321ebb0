/*
 * Holds one process-wide pair of fixed-size executors, built lazily under the class lock: a post
 * pool at priority 9 and a general pool at priority 4, each with five threads. Callers go through
 * getInstance and run, and run rebuilds the general pool if it has been shut down.
 */
package com.baidu.haokan.concurrent;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {
    public static ThreadPoolManager sInstance = null;
    public Executor mPostExecutor;
    public Executor mExecutor;

    public static ThreadPoolManager getInstance() {
        synchronized (ThreadPoolManager.class) {
            if (sInstance == null) {
                syncInit();
            }
            return sInstance;
        }
    }

    public static void syncInit() {
        synchronized (ThreadPoolManager.class) {
            if (sInstance == null) {
                sInstance = new ThreadPoolManager();
            }
        }
    }

    private ThreadPoolManager() {
        if (mPostExecutor == null) {
            mPostExecutor = createExecutor("haokanpost",
                    5, 9);
        }

        if (mExecutor == null) {
            mExecutor = createExecutor("haokanThread",
                    5, 4);
        }
    }

    /**
     * Core and maximum sizes are equal and the queue is unbounded, so exactly core threads run and
     * further tasks wait in the queue rather than adding threads.
     */
    public static Executor createExecutor(String string, int core, int priority) {
        LinkedBlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
        return new ThreadPoolExecutor(core, core,
                0L, TimeUnit.MILLISECONDS,
                queue, new PraiseThreadFactory(string, priority));
    }

    public void run(Runnable runnable) {
        if (mExecutor == null || ((ExecutorService) mExecutor).isShutdown()) {
            mExecutor = createExecutor("haokanThread",
                    5, 4);
        }
        mExecutor.execute(runnable);
    }
}
