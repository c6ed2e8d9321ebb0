/*
 * One cached thread pool created when the class loads and returned by both getters; it adds
 * threads on demand and reuses idle ones.
 */
package com.tormelix.other.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The UGC editor's shared worker pool. */
public class ThreadPoolUtils {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }

    public static ExecutorService getInstance() {
        return EXECUTOR;
    }
}
