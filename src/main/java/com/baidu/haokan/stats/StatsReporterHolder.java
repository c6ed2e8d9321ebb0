/*
 * Lazily creates one shared StatsReporter with double-checked locking on the class; the volatile
 * field publishes it safely across threads.
 */
package com.baidu.haokan.stats;

public class StatsReporterHolder {

    public static volatile StatsReporter instance = null;

    public static StatsReporter getInstance() {
        if (instance == null) {
            synchronized (StatsReporterHolder.class) {
                if (instance == null) {
                    instance = new StatsReporter();
                }
            }
        }

        return instance;
    }

}
