/*
 * Thread base class giving PerformanceTask empty start and end hooks.
 */
package com.baidu.haokan.debugtools.fpswatcher.base;

public class MonitorThread extends Thread implements PerformanceTask {
    @Override
    public void startTask() {
    }

    @Override
    public void endTask() {
    }
}
