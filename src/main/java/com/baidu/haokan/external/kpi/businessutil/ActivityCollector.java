package com.baidu.haokan.external.kpi.businessutil;

/**
 * Keeps count of the program's launches in this process, cold and hot, as the visit log reports
 * them.
 */
public final class ActivityCollector {
    private static int coldLaunches;
    private static int hotLaunches;

    private ActivityCollector() {
    }

    public static synchronized void onAppLaunch(boolean hotLaunch) {
        if (hotLaunch) {
            hotLaunches++;
        } else {
            coldLaunches++;
        }
    }

    public static synchronized int getLaunchCount(boolean hotLaunch) {
        return hotLaunch ? hotLaunches : coldLaunches;
    }
}
