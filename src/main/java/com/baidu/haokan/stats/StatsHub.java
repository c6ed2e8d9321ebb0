package com.baidu.haokan.stats;

/**
 * The statistics reporters by kind; KpiReporter is the KPI log (stats.KpiReporter).
 */
public class StatsHub {

    public static class KpiReporter extends com.baidu.haokan.stats.KpiReporter {
    }
}
