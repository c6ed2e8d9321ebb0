/*
 * Lazily creates one shared executor for saving logs: a fixed pool of 3 threads at priority 5
 * named with the prefix "logsavehaokanThread". run rebuilds the pool if it has been shut down and
 * then hands it the task.
 */
package com.baidu.rm.log.executor;

import com.baidu.rm.thread.HaoKanThreadFactory;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LogSaveExecutor {

    public static LogSaveExecutor instance;
    public Executor mExecutor;

    public static LogSaveExecutor getInstance() {
        if (instance == null) {
            syncInit();
        }

        return instance;
    }

    public static synchronized void syncInit() {
        if (instance == null) {
            instance = new LogSaveExecutor();
        }
    }

    private LogSaveExecutor() {
        if (mExecutor == null) {
            mExecutor = createExecutor("logsavehaokanThread", 3, 5);
        }
    }

    /**
     * Builds a fixed-size pool of max threads with an unbounded queue. With max 3, a fourth task
     * submitted while three are still running waits in the queue until a thread is free.
     */
    public static Executor createExecutor(String prefix, int max, int priority) {
        BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>();
        return new ThreadPoolExecutor(
                max, max,
                0L, TimeUnit.MILLISECONDS, workQueue,
                new HaoKanThreadFactory(prefix, priority));
    }

    public void run(Runnable runnable) {
        // The cast holds because createExecutor returns a ThreadPoolExecutor.
        if (mExecutor == null || ((ExecutorService) mExecutor).isShutdown()) {
            mExecutor = createExecutor("logsavehaokanThread", 3, 5);
        }
        mExecutor.execute(runnable);
    }
}
