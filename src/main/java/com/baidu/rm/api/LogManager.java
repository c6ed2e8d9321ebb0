/*
 * Static access points returning the log configuration from StatsReporterHolder and the sender
 * from ReporterProvider; holds no state.
 */
package com.baidu.rm.api;

import com.baidu.haokan.stats.StatsReporterHolder;
import com.baidu.rm.api.impl.ReporterProvider;

public class LogManager {
    public static LogConfig getConfig() {
        return StatsReporterHolder.getInstance();
    }

    public static LogSender getSender() {
        return ReporterProvider.getInstance();
    }
}
