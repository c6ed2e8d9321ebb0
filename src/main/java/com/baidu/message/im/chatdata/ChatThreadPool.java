/*
 * Shared executor for background chat work, sized from the CPU count, with a bounded queue of 128
 * tasks. All threads, core ones included, exit after 30 seconds idle.
 */
package com.baidu.message.im.chatdata;

import android.content.Context;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ChatThreadPool {
    public static final String TAG = ChatThreadPool.class.getSimpleName();
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * Example: 8 CPUs give max(2, min(7, 4)) = 4 core and 17 max threads, and 2 CPUs give 2 core
     * and 5 max.
     */
    public static final int CORE_POOL_SIZE = Math.max(2, Math.min(CPU_COUNT - 1, 4));
    public static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;

    public static ChatThreadPool instance;
    public ThreadPoolExecutor executor = null;

    public ChatThreadPool() {
        BlockingQueue<Runnable> mPoolWorkQueue =
                new LinkedBlockingQueue<Runnable>(128);
        executor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                30L,
                TimeUnit.SECONDS,
                mPoolWorkQueue
        );
        executor.allowCoreThreadTimeOut(true);
    }

    /**
     * The context argument is not used.
     */
    public static synchronized ChatThreadPool getInstance(Context context) {
        if (instance == null) {
            instance = new ChatThreadPool();
        }
        return instance;
    }

    public void execute(Runnable command) {
        try {
            // submit keeps task exceptions in a discarded Future, and a rejected task, when the
            // queue is full and every thread is busy, is only logged.
            executor.submit(command);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
