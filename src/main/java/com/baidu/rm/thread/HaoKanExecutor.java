/*
 * Holds two fixed thread pools behind one lazily created singleton. postTask feeds a 3-thread pool
 * at priority 9, and run feeds a 5-thread pool at priority 4. Each method rebuilds its own pool if
 * that pool is found shut down, so work submitted through one method never queues behind the other
 * pool.
 */
package com.baidu.rm.thread;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HaoKanExecutor {

    public static HaoKanExecutor instance;
    public Executor postExecutor;
    public Executor mExecutor;

    /**
     * getInstance holds the class lock itself, and the nested syncInit call can take the same lock
     * again because Java monitors are reentrant.
     */
    public static synchronized HaoKanExecutor getInstance() {
        if (instance == null) {
            syncInit();
        }
        return instance;
    }

    public static synchronized void syncInit() {
        if (instance == null) {
            instance = new HaoKanExecutor();
        }
    }

    private HaoKanExecutor() {
        if (postExecutor == null) {
            postExecutor = createExecutor("haokanpost", 3, 9);
        }
        if (mExecutor == null) {
            mExecutor = createExecutor("haokanThread", 5, 4);
        }
    }

    /**
     * Fixed pool of max threads with an unbounded queue; tasks beyond max wait instead of being
     * rejected.
     */
    public static Executor createExecutor(String prefix, int max, int priority) {
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
        return new ThreadPoolExecutor(
                max, max,
                0L, TimeUnit.MILLISECONDS, workQueue,
                new HaoKanThreadFactory(prefix, priority));
    }

    public void postTask(Runnable runnable) {
        if (postExecutor == null || ((ExecutorService) postExecutor).isShutdown()) {
            postExecutor = createExecutor("haokanpost", 3, 9);
        }
        postExecutor.execute(runnable);
    }

    public void run(Runnable runnable) {
        if (mExecutor == null || ((ExecutorService) mExecutor).isShutdown()) {
            mExecutor = createExecutor("haokanThread", 5, 4);
        }
        mExecutor.execute(runnable);
    }
}
