package com.baidu.haokan.external.reporting;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.baidu.rm.utils.AppContext;

/**
 * The statistics service after the privacy choice: start() when the user has just agreed (the
 * service is told so and started), report() when the home page goes on after the agreement (the
 * service is started if it is not yet; it counts only while authorized, which the start-up sets
 * from the stored agreement).
 */
public class StatisticsReporter {

    public static void start() {
        Context context = AppContext.get();
        if (context == null) {
            return;
        }
        StatService.setAuthorizedState(context, true);
        if (!StatService.isStarted()) {
            StatService.start(context);
        }
    }

    public static void report() {
        Context context = AppContext.get();
        if (context != null && !StatService.isStarted()) {
            StatService.start(context);
        }
    }
}
