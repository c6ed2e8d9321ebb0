// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.task;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The SDK's worker threads. */
public class TaskManager {
    private static TaskManager sInstance;
    private final ExecutorService network = Executors.newFixedThreadPool(2);

    public static synchronized TaskManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TaskManager();
        }
        return sInstance;
    }

    public void submitForNetWork(Runnable runnable) {
        network.execute(runnable);
    }
}
