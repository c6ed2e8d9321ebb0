/*
 * Default IApsContext that hands all work to one shared cached thread pool; the requested name and
 * serial flag play no part in choosing the executor.
 */
package com.baidu.searchbox.aps.base.init;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApsContextDefault implements IApsContext {

    public static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    @Override
    public Executor getThreadExecutor(String name, boolean serial) {
        return sExecutor;
    }

    @Override
    public void executeThread(final Runnable runnable, final String name, boolean serial) {
        sExecutor.submit(new Runnable() {
            @Override
            public void run() {
                // Renames the pooled worker with an APS_ prefix, and the name stays on the reused
                // thread until another task renames it.
                Thread.currentThread().setName("APS_" + name);
                runnable.run();
            }
        });
    }
}
