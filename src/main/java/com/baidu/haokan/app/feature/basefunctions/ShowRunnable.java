/*
 * Carries server-built info from ConfigCallback to the UI thread, then dispatches it through the
 * callback's manager.
 */
package com.baidu.haokan.app.feature.basefunctions;

public class ShowRunnable implements Runnable {
    public final ConfigCallback callback;
    public final BackToComeInfo info;

    public ShowRunnable(ConfigCallback callback, BackToComeInfo info) {
        this.callback = callback;
        this.info = info;
    }

    @Override
    public void run() {
        BackToComeManager.runDispatchShow(callback.manager, info);
    }
}
