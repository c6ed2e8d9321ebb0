/*
 * Posted to the UI thread when the activity is gone or the updater reports an exception. It
 * reports false to any supplied callback.
 */
package com.baidu.haokan.external.update;

public class FailureResetTask implements Runnable {

    public final UpdateCheckCallback owner;

    public FailureResetTask(UpdateCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.onResult(false);
        }
    }
}
