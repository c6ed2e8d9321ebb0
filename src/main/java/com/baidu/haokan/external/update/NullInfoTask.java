/*
 * Posted to the UI thread when a check completes with no update info. It reports false to any
 * supplied callback.
 */
package com.baidu.haokan.external.update;

public class NullInfoTask implements Runnable {

    public final UpdateCheckCallback owner;

    public NullInfoTask(UpdateCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.callback != null) {
            owner.callback.onResult(false);
        }
    }

}
