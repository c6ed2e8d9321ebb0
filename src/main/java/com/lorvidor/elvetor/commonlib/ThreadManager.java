package com.lorvidor.elvetor.commonlib;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a shared pool of background threads (the record view's ticker among them).
 */
public class ThreadManager {
    private static ThreadManager sInstance;

    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static synchronized ThreadManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadManager();
        }
        return sInstance;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public Object submit(Runnable runnable) {
        return executor.submit(runnable);
    }
}
