/*
 * Runnable that calls CrashHandler.init with the wrapped task; CrashHandler.postDelayed schedules
 * it on the UI thread.
 */
package com.baidu.haokan.crashhandler;

public final class DelayedInitTask implements Runnable {
    public final Runnable task;

    public DelayedInitTask(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        CrashHandler.init(task);
    }
}
