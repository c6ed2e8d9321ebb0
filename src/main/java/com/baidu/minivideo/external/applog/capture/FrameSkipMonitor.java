package com.baidu.minivideo.external.applog.capture;

import android.view.Choreographer;

/**
 * Counts the frames drawn since the last reset (it stays posted on the Choreographer of the thread
 * that posted it), for the stay-time report's perf_fps.
 */
public class FrameSkipMonitor implements Choreographer.FrameCallback {
    private long startNanos;
    private long lastNanos;
    private int frames;

    @Override
    public void doFrame(long frameTimeNanos) {
        synchronized (this) {
            if (startNanos == 0) {
                startNanos = frameTimeNanos;
            } else {
                frames++;
            }
            lastNanos = frameTimeNanos;
        }
        Choreographer.getInstance().postFrameCallback(this);
    }

    /** Frames per second since the last reset; 0 before two frames were drawn. */
    public synchronized int getFps() {
        long nanos = lastNanos - startNanos;
        return nanos <= 0 ? 0 : Math.round(frames * 1_000_000_000f / nanos);
    }

    public synchronized void reset() {
        startNanos = 0;
        lastNanos = 0;
        frames = 0;
    }
}
