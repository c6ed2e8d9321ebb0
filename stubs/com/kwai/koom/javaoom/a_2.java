// Stand-in for Kwai's KOOM heap monitor (com.kwai.koom.javaoom), which no registry here serves. The
// names are the ones the decompiled caller uses. Own code: a background check of the Java heap that
// logs when it stays over the configured share of the maximum.
package com.kwai.koom.javaoom;

import android.app.Application;
import android.util.Log;

import com.kwai.koom.javaoom.common.b.KConfig;

/**
 * init makes the monitor; cqi gives it (null before init); a sets its configuration and starts
 * the checks: once a second the heap in use is compared with heapRatio percent of the maximum,
 * and after overTimes checks in a row over it the state is logged (no heap dump is taken here).
 */
public final class a_2 {
    private static a_2 sInstance;

    private volatile KConfig mConfig = new com.kwai.koom.javaoom.common.b.a_2().cqR();
    private Thread mThread;
    private int mOverCount;
    public volatile boolean lastCheckOver;

    private a_2() {
    }

    public static synchronized a_2 cqi() {
        return sInstance;
    }

    public static synchronized void init(Application application) {
        if (sInstance == null) {
            sInstance = new a_2();
        }
    }

    public synchronized void a(KConfig config) {
        if (config != null) {
            mConfig = config;
        }
        if (mThread == null) {
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!Thread.currentThread().isInterrupted()) {
                        check();
                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }, "koom-heap");
            mThread.setDaemon(true);
            mThread.start();
        }
    }

    /** One check of the heap; true when it has been over the line overTimes checks in a row. */
    public boolean check() {
        Runtime rt = Runtime.getRuntime();
        float used = (rt.totalMemory() - rt.freeMemory()) * 100f / rt.maxMemory();
        KConfig c = mConfig;
        mOverCount = used >= c.heapRatio ? mOverCount + 1 : 0;
        lastCheckOver = mOverCount >= c.overTimes;
        if (lastCheckOver) {
            Log.w("KOOM", "heap " + used + "% over " + c.heapRatio + "% for " + mOverCount + " checks");
        }
        return lastCheckOver;
    }
}
