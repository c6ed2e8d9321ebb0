// Stand-in for the maker's thread pools (com.baidu.searchbox.elasticthread), which no registry
// serves: tasks run on a shared pool of worker threads. Called members only.
package com.baidu.searchbox.elasticthread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorUtilsExt {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();

    /** Runs a task in the background; the name and priority only label it. */
    public static void postOnElastic(Runnable runnable, String name, int priority) {
        if (runnable != null) {
            POOL.execute(runnable);
        }
    }
}
