/*
 * Contract for reporting ad event data; the holder returns the shared AdStatsReporter, and a no-op
 * sender is also provided.
 */
package com.baidu.haokan.ad.stats;

public interface StatsSender {
    final class StatsSenderHolder {
        public static StatsSender getInstance() {

            return StatsReporterSingleton.getInstance();
        }
    }

    final StatsSender NULL_SENDER = new NullStatsSender();

    void report(AdEventData adEventData);
}
