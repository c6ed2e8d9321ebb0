/*
 * Lazily creates one AdStatsReporter under a class lock, so every caller shares its started flag.
 */
package com.baidu.haokan.ad.stats;

public class StatsReporterSingleton {
    public static volatile AdStatsReporter instance;

    public static AdStatsReporter getInstance() {
        synchronized (StatsReporterSingleton.class) {
            if (instance == null) {
                instance = new AdStatsReporter();
            }

            return instance;
        }
    }
}
