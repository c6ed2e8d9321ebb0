/*
 * Builds the thread pools the proxy runs on: a media-loading pool sized from the config, and a
 * one-thread preload pool. Both pools take their threads from NamedThreadFactory, which gives each
 * thread a numbered name, the creator's thread group, non-daemon status and a fixed priority.
 */
package com.baidu.videopreload.core;

import com.baidu.videopreload.media.download.BoundedLinkedQueue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ExecutorFactory {

    private static class NamedThreadFactory implements ThreadFactory {
        /**
         * Static, so every factory instance takes the next number for its prefix, e.g.
         * "medialoader-pool-1-thread-" and then "PreLoad-pool-2-thread-".
         */
        public static final AtomicInteger poolNumber = new AtomicInteger(1);
        public final ThreadGroup threadGroup;
        public final int priority;
        public final AtomicInteger threadNumber = new AtomicInteger(1);
        public final String namePrefix;

        public NamedThreadFactory(int priority, String prefix) {
            this.priority = priority;
            threadGroup = Thread.currentThread().getThreadGroup();
            namePrefix = prefix + poolNumber.getAndIncrement() + "-thread-";
        }

        @Override
        public Thread newThread(Runnable r){
            // Stack size 0 asks for the platform default; names run prefix + 1, 2, 3, and so on.
            Thread thread = new Thread(threadGroup, r, namePrefix + threadNumber.getAndIncrement(), 0);
            // A new thread inherits daemon status from its creator, so it is cleared here.
            if (thread.isDaemon()) {
                thread.setDaemon(false);
            }
            thread.setPriority(priority);
            return thread;
        }
    }

    public static ThreadFactory newThreadFactory(int priority, String poolName) {
        return new NamedThreadFactory(priority, poolName);
    }

    public static ExecutorService newMediaLoaderExecutor(int corePoolSize, int threadPriority) {
        BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<>();
        // With an unbounded LinkedBlockingQueue, tasks wait in the queue once corePoolSize threads
        // are busy; a zero keep-alive ends any thread above the core count as soon as it is idle.
        return new ThreadPoolExecutor(
                corePoolSize, corePoolSize*2, 0, TimeUnit.MILLISECONDS,
                taskQueue, newThreadFactory(threadPriority, "medialoader-pool-"));
    }

    public static ThreadPoolExecutor newPreLoadExecutor() {
        // Priority 1 is Thread.MIN_PRIORITY; one worker runs tasks in turn from a queue built with
        // a capacity of 10.
        BlockingQueue<Runnable> taskQueue = new BoundedLinkedQueue<>(10);
        return new ThreadPoolExecutor(
                1, 1, 0, TimeUnit.MILLISECONDS,
                taskQueue, newThreadFactory(1, "PreLoad-pool-"));
    }
}
