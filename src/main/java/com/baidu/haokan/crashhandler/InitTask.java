/*
 * Runnable that calls CrashHandler.init with the wrapped task once posted to the Handler found by
 * CrashHandler.postSafely.
 */
package com.baidu.haokan.crashhandler;

public final class InitTask implements Runnable {
    public final Runnable task;

    public InitTask(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        CrashHandler.init(task);
    }
}
