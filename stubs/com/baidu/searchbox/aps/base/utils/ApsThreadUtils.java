// Stand-in for the maker's plug-in engine (com.baidu.searchbox.aps), which no registry serves: the
// engine's worker threads. Called members only.
package com.baidu.searchbox.aps.base.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public final class ApsThreadUtils {
    private static final ExecutorService SERIAL = Executors.newSingleThreadExecutor();

    private ApsThreadUtils() {
    }

    /** Runs the task on a new thread with the given name. */
    public static void executeThread(Runnable task, String name) {
        Thread thread = new Thread(task, name == null ? "aps" : name);
        thread.start();
    }

    /** One ordered worker (serial true) or the shared I/O pool. */
    public static Scheduler getScheduler(boolean serial) {
        return serial ? Schedulers.from(SERIAL) : Schedulers.io();
    }
}
