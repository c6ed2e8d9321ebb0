/*
 * Runnable that, when run, passes the milliseconds since the given start time to an optional
 * callback; with a null callback it does nothing.
 */
package com.baidu.haokan.scheme;

public class ElapsedRunnable implements Runnable {
    private final DecodeModeManager manager;
    private final long startTime;
    private final DecodeModeManager.TimingCallback callback;
    public ElapsedRunnable(DecodeModeManager manager, long startTime, DecodeModeManager.TimingCallback callback) {
        this.manager = manager;
        this.startTime = startTime;
        this.callback = callback;
    }
    @Override
    public void run() {
        long elapsed = System.currentTimeMillis() - startTime;
        if (callback != null) {
            callback.onElapsed(elapsed);
        }
    }
}
