/*
 * Holds two fixed-size pools, "haokanThread" for general tasks and "haokanpost" with 5 threads,
 * plus a helper that posts work to the Android main thread. The holder class builds the singleton
 * on the first getInstance call. getCpuCoreCount reads the value that CpuCoreCountTask saves, and
 * detectCpuCoreCountAsync runs that task on the general pool unless a stored value has already
 * been read.
 */
package com.baidu.haokan.concurrent;

import com.tencent.mmkv.MMKV;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadManager {
    public static int threadCount = 5;
    public Executor mExecutor;
    public Executor postExecutor;
    public static boolean cpuCountCached = false;

    private static class ThreadManagerHolder {
        public static final ThreadManager INSTANCE = new ThreadManager();

        public static ThreadManager getInstance() {
            return INSTANCE;
        }
    }

    public static ThreadManager getInstance() {
        return ThreadManagerHolder.getInstance();
    }

    private ThreadManager() {
        if(postExecutor == null) {
            postExecutor = createExecutor("haokanpost",5,9);;
        }
        if (mExecutor == null) {
            mExecutor = createExecutor("haokanThread", threadCount, 4);
        }
    }

    /**
     * Idle threads above core size would stop after 10 seconds, but core equals maximum, so each
     * pool keeps count threads.
     */
    public static Executor createExecutor(String name,int count,int priority) {
        LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
        return new ThreadPoolExecutor(
                count,
                count,
                10,
                TimeUnit.SECONDS,
                taskQueue,
                new NamedThreadFactory(name,priority)
        );
    }

    /** Runs the task on the main thread. */
    public void postUITask(Runnable runnable) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(runnable);
    }

    public void run(Runnable runnable) {
        if(mExecutor == null || ((ExecutorService)mExecutor).isShutdown()) {
            mExecutor = createExecutor("haokanThread",threadCount,4);
        }
        mExecutor.execute(runnable);
    }



    /**
     * Returns the stored count, or 2 when no value is stored yet or the stored value is below 2.
     * Only a found key sets cpuCountCached.
     */
    public static int getCpuCoreCount() {
        int mCpuCoreCount = 0;
        if (MMKV.mmkvWithID("HKThreadManager").contains("cpu_core_number")) {
            mCpuCoreCount = MMKV.mmkvWithID("HKThreadManager").getInt("cpu_core_number", 2);
            cpuCountCached = true;
        }
        if (mCpuCoreCount >= 2) {
            return mCpuCoreCount;
        } else {
            return 2;
        }
    }

    /**
     * 异步检测CPU核心数并保存
     */
    public static void detectCpuCoreCountAsync() {
        if(cpuCountCached) {
            return;
        }
        getInstance().run(new CpuCoreCountTask());
    }

    /**
     * 设置线程池大小
     */
    public static void setThreadCount(int coreCount) {
        // For example, 4 cores give 1 + 8 = 9 threads. Only pools created later use this value,
        // and the singleton's pool keeps its size until run rebuilds it.
        threadCount = 1 + (coreCount << 1);
    }
}
