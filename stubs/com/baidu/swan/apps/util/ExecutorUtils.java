// Stand-in for the maker's mini-program runtime (com.baidu.swan.apps), which is not served: its
// background executors. Own code, written from its callers.
package com.baidu.swan.apps.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a pool of I/O threads, each named after its task.
 */
public class ExecutorUtils {
    private static final ExecutorService IO = Executors.newCachedThreadPool();

    public static void postOnIO(final Runnable runnable, final String name) {
        IO.execute(new Runnable() {
            @Override
            public void run() {
                Thread t = Thread.currentThread();
                String old = t.getName();
                t.setName(name == null ? old : name);
                try {
                    runnable.run();
                } finally {
                    t.setName(old);
                }
            }
        });
    }
}
