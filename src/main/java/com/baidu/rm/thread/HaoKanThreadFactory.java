/*
 * Creates non-daemon threads with a fixed priority and names of the form
 * name-factoryNumber-thread-threadNumber.
 */
package com.baidu.rm.thread;

import com.baidu.rm.utils.LogUtils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class HaoKanThreadFactory implements ThreadFactory {

    /**
     * Shared by all factories, so each factory gets its own number; the first factory created in
     * the process gets 1.
     */
    public static final AtomicInteger threadCount = new AtomicInteger(1);

    public final ThreadGroup threadGroup;
    /**
     * Counts threads for this factory only; for a factory named "HaoKanLog" with number 1, the
     * first thread is "HaoKanLog-1-thread-1".
     */
    public final AtomicInteger mThreadNumber = new AtomicInteger(1);
    public final String namePrefix;
    public final int mThreadPriority;

    public HaoKanThreadFactory(String name, int threadPriority) {
        super();
        this.mThreadPriority = threadPriority;
        SecurityManager s = System.getSecurityManager();
        threadGroup = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
        namePrefix = name + "-" + threadCount.getAndIncrement() + "-" + "thread-";

        LogUtils.info("HKThreadFactory", "HKThreadFactory namePrefix: " + namePrefix);
    }

    @Override
    public Thread newThread(Runnable r) {
        // A stack size of 0 means no stack size is requested.
        Thread t = new Thread(threadGroup, r, namePrefix + mThreadNumber.getAndIncrement(), 0);
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        // Thread.setPriority throws IllegalArgumentException for values outside 1 to 10 and lowers
        // the value to the thread group's maximum priority.
        t.setPriority(mThreadPriority);
        return t;
    }
}
