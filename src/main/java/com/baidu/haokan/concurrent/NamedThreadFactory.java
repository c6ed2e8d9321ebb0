/*
 * Makes non-daemon threads at a fixed priority, named from a caller-given base and two counters: a
 * class-wide pool number taken once per factory and a per-factory thread number taken once per
 * thread.
 */
package com.baidu.haokan.concurrent;

import com.baidu.rm.utils.LogUtils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    /**
     * Shared by every NamedThreadFactory, so two factories built with the same name still get
     * distinct prefixes, such as "a-1-thread-" then "a-2-thread-".
     */
    public final static AtomicInteger sPoolNumber = new AtomicInteger(1);
    public ThreadGroup group;
    public AtomicInteger mThreadNumber;
    public String namePrefix;
    public int mThreadPriority;

    public NamedThreadFactory(String name, int threadPriority) {
        mThreadNumber = new AtomicInteger(1);
        this.mThreadPriority = threadPriority;
        SecurityManager securityManager = System.getSecurityManager();
        group = securityManager == null ?
                Thread.currentThread().getThreadGroup() :
                securityManager.getThreadGroup();
        namePrefix = name + "-" + sPoolNumber.getAndIncrement() + "-thread-";
        LogUtils.info("HKThreadFactory", "HKThreadFactory namePrefix: " + namePrefix);
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread thread = new Thread(group, r, namePrefix +
                mThreadNumber.getAndIncrement(), 0);
        if (thread.isDaemon())
            thread.setDaemon(false);
        // setPriority throws for values outside 1 to 10.
        thread.setPriority(this.mThreadPriority);
        return thread;
    }
}
