// Stand-in for the maker's start-up statistics (com.baidu.searchbox), which is not served: it counts
// the program's starts in this process.
package com.baidu.searchbox;

public final class StartupCountStatsController {
    private static int sStartCount;

    private StartupCountStatsController() {
    }

    public static synchronized void init() {
        sStartCount++;
    }

    public static synchronized int getStartCount() {
        return sStartCount;
    }
}
