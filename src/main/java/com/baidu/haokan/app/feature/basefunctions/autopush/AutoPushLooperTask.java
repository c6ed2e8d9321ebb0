/*
 * Once the looper's delay expires, starts the push service on the looper thread with a null
 * context and the "loopInit" source.
 */
package com.baidu.haokan.app.feature.basefunctions.autopush;

public class AutoPushLooperTask implements Runnable {

    private final long delayMillis;
    private final AutoPushLooper looper;

    public AutoPushLooperTask(AutoPushLooper looper, long delayMillis) {
        this.looper = looper;
        this.delayMillis = delayMillis;
    }

    @Override
    public void run() {
        AutoPushManager.startPushService(null, "loopInit");
    }
}
