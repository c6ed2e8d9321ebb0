/*
 * Start and stop contract that WatchService calls on each registered monitor.
 */
package com.baidu.haokan.debugtools.fpswatcher.base;

public interface PerformanceTask {
    void startTask();

    void endTask();
}
