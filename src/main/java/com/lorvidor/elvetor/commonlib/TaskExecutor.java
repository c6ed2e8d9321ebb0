/*
 * Holds one lazily created pool behind getInstance, built with double-checked locking on a
 * volatile field. The pool has a fixed size, and idle threads, core ones included, end after 30 s,
 * so an idle app keeps no pool threads alive. configure builds a new pool and swaps it into the
 * volatile executor field. Every run and submit method hands its task to whichever pool that field
 * holds at the moment of the call.
 */
package com.lorvidor.elvetor.commonlib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's background thread pool. post/execute/runInBackground run work on it, runOnUiThread on
 * the main thread, submit returns a Future, and submitWithCallback hands a Callable's result to a
 * handler as message {@code what} (obj = the result, arg1 = the given argument).
 */
public final class TaskExecutor {

    /**
     * Settings applied by configure: a task queue of one's own (null keeps an unbounded queue) and
     * the pool size.
     */
    public static class Builder {
        BlockingQueue<Runnable> taskQueue;
        /**
         * The processor count clamped to 2..4: one core gives 2, eight give 4.
         */
        int poolSize = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors(), 4));

        public Builder setTaskQueue(BlockingQueue<Runnable> queue) {
            // With a bounded queue, ThreadPoolExecutor's default policy rejects a task that
            // arrives when the queue is full and all threads are busy.
            this.taskQueue = queue;
            return this;
        }

        public Builder setPoolSize(int size) {
            // A size of 0 or less makes ThreadPoolExecutor throw IllegalArgumentException when
            // configure builds the pool.
            this.poolSize = size;
            return this;
        }
    }

    private static volatile TaskExecutor sInstance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile ExecutorService executor;

    private TaskExecutor() {
        executor = build(new Builder());
    }

    public static TaskExecutor getInstance() {
        if (sInstance == null) {
            synchronized (TaskExecutor.class) {
                if (sInstance == null) {
                    sInstance = new TaskExecutor();
                }
            }
        }
        return sInstance;
    }

    private static ExecutorService build(Builder builder) {
        final AtomicInteger count = new AtomicInteger();
        BlockingQueue<Runnable> queue = builder.taskQueue != null ? builder.taskQueue : new LinkedBlockingQueue<>();
        ThreadPoolExecutor pool = new ThreadPoolExecutor(builder.poolSize, builder.poolSize, 30, TimeUnit.SECONDS, queue,
                r -> {
                    // The counter belongs to one pool, so names restart at "task-1" after
                    // configure; daemon threads do not keep the JVM from exiting.
                    Thread t = new Thread(r, "task-" + count.incrementAndGet());
                    t.setDaemon(true);
                    return t;
                });
        // Without this, core threads, which here are all of them, would never time out.
        pool.allowCoreThreadTimeOut(true);
        return pool;
    }

    /**
     * Replaces the pool; tasks already queued on the old one still run.
     */
    public synchronized void configure(Builder builder) {
        ExecutorService old = executor;
        executor = build(builder);
        // shutdown refuses new tasks on the old pool but lets queued and running ones finish.
        old.shutdown();
    }

    public Executor getExecutor() {
        return executor;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void post(Runnable task) {
        executor.execute(task);
    }

    public void runInBackground(Runnable task) {
        executor.execute(task);
    }

    public void runOnBackground(Runnable task) {
        executor.execute(task);
    }

    public void runOnUiThread(Runnable task) {
        // Runs at once when already on the main thread, otherwise later through the main Handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    public <T> Future<T> submit(Callable<T> task) {
        return executor.submit(task);
    }

    public <T> Future<T> submitWithCallback(final Handler handler, final Callable<T> task, final int what, final int arg) {
        return executor.submit(() -> {
            T result = null;
            try {
                // If call throws, the finally block still sends the message with a null result,
                // and the exception reaches the Future.
                result = task.call();
            } finally {
                if (handler != null) {
                    // The given argument goes in arg1; arg2 is always 0.
                    Message msg = handler.obtainMessage(what, arg, 0, result);
                    handler.sendMessage(msg);
                }
            }
            return result;
        });
    }
}
