/*
 * Builds the worker threads for ThreadPoolManager's pools: each thread is non-daemon, runs at the
 * priority given to the constructor, and is named with the factory's prefix plus a running number.
 */
package com.baidu.haokan.concurrent;

import com.baidu.rm.utils.LogUtils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class PraiseThreadFactory implements ThreadFactory {

    public final static AtomicInteger sPoolNumber = new AtomicInteger(1);
    public ThreadGroup group;
    public AtomicInteger mThreadNumber;
    public String namePrefix;
    public int mThreadPriority;

    public PraiseThreadFactory(String name, int threadPriority) {
        mThreadNumber = new AtomicInteger(1);
        this.mThreadPriority = threadPriority;
        SecurityManager securityManager = System.getSecurityManager();
        group = securityManager == null ?
                Thread.currentThread().getThreadGroup() :
                securityManager.getThreadGroup();
        // sPoolNumber is static and counts every PraiseThreadFactory built; if "haokanpost" gets
        // pool number 1, its threads are haokanpost-1-thread-1, haokanpost-1-thread-2, and so on.
        namePrefix = name + "-" + sPoolNumber.getAndIncrement() + "-thread-";
        LogUtils.info("HKPraiseThreadFactory", "HKPraiseThreadFactory namePrefix: " + namePrefix);
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(group, r, namePrefix +
                mThreadNumber.getAndIncrement(), 0);
        // A new thread inherits daemon status from the thread creating it, so this forces it back
        // to non-daemon.
        if (thread.isDaemon())
            thread.setDaemon(false);
        thread.setPriority(this.mThreadPriority);
        return thread;
    }
}
