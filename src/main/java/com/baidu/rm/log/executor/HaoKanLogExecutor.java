/*
 * Lazily creates one shared executor that runs log tasks one at a time, in submission order, on
 * non-daemon threads named with the prefix "HaoKanLog" at priority 4. The pool is rebuilt whenever
 * it is found shut down.
 */
package com.baidu.rm.log.executor;

import com.baidu.rm.thread.HaoKanThreadFactory;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class HaoKanLogExecutor {

    public static HaoKanLogExecutor instance;
    public ExecutorService mExecutor;

    /**
     * The unlocked null check skips the lock once the instance exists; syncInit checks again under
     * the class lock.
     */
    public static HaoKanLogExecutor getInstance() {
        if (instance == null) {
            syncInit();
        }

        return instance;
    }

    public static synchronized void syncInit() {
        if (instance == null) {
            instance = new HaoKanLogExecutor();
        }
    }

    private HaoKanLogExecutor() {
        ensureExecutor();
    }

    private void ensureExecutor() {
        if (mExecutor == null || mExecutor.isShutdown()) {
            BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
            // One thread with an unbounded queue, so tasks run FIFO and are not rejected for lack
            // of queue capacity.
            mExecutor = new ThreadPoolExecutor(
                    1, 1,
                    60L, TimeUnit.MILLISECONDS, workQueue,
                    new HaoKanThreadFactory("HaoKanLog", 4));
        }
    }

    public void run(Runnable runnable) {
        ensureExecutor();
        mExecutor.execute(runnable);
    }
}
