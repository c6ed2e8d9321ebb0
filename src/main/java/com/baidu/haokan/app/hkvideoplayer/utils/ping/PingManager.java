/*
 * Holds one process-wide PingExecutor behind a lazily created singleton, and refuses new pings
 * with null while its last attempt is still running.
 */
package com.baidu.haokan.app.hkvideoplayer.utils.ping;

public class PingManager {
    public PingExecutor executor;

    private PingManager() {
        executor = new PingExecutor();
    }

    private static class SingletonHolder {
        public static PingManager instance = new PingManager();

        public static PingManager getInstance() {
            return instance;
        }
    }

    public static PingManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public PingResult getCachedResult() {
        if (isBusy()) {
            return null;
        }
        return executor.pingWithRetry("www.baidu.com", 3, 1, 15000);
    }

    public PingResult ping(String host, int count, int tryTimes, long timeoutMs) {
        if (isBusy()) {
            return null;
        }
        return executor.pingWithRetry(host, count, tryTimes, timeoutMs);
    }

    public boolean isBusy() {
        return executor.isRunning();
    }
}
