/*
 * Measures frame intervals by chaining Choreographer frame callbacks. startTask registers the
 * callback once. Each doFrame reports the gap since the previous vsync timestamp to every non-null
 * listener, then re-posts itself. endTask unregisters the callback and clears the stored
 * timestamp. One shared instance is built lazily by a nested holder class.
 */
package com.baidu.haokan.debugtools.fpswatcher.frame;

import android.view.Choreographer;

import com.baidu.haokan.debugtools.fpswatcher.base.MonitorThread;

import java.util.ArrayList;

public class FrameMonitor extends MonitorThread implements Choreographer.FrameCallback {
    public long lastFrameNanos = 0;
    public ArrayList<FrameListener> mListeners = new ArrayList<>();

    public static FrameMonitor getInstance() {
        return InstanceHolder.get();
    }

    @Override
    public void startTask() {
        super.startTask();
        // Removing first stops a repeated start from queuing a second callback, which would report
        // every frame twice.
        Choreographer.getInstance().removeFrameCallback(this);
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // Zero means no previous frame. For example, 1,000,000,000 then 1,016,666,667 ns gives
        // 16,666,667 ns, which truncates to 16 ms.
        if (lastFrameNanos != 0) {
            // nanoseconds to milliseconds
            long frameTime = (frameTimeNanos - lastFrameNanos) / 1000000;
            if (mListeners != null) {
                for (FrameListener listener : mListeners) {
                    if (listener != null) {
                        listener.onFrame(System.currentTimeMillis(), frameTime);
                    }
                }
            }
        }
        lastFrameNanos = frameTimeNanos;
        // Frame callbacks fire once, so re-posting keeps sampling every frame until endTask
        // removes it.
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    public void endTask() {
        // lastFrameNanos is reset, so after a restart the first frame only records its timestamp.
        Choreographer.getInstance().removeFrameCallback(this);
        lastFrameNanos = 0;
    }

    private static class InstanceHolder {
        /**
         * Created on the first getInstance call, during class initialization, which the JVM makes
         * thread-safe.
         */
        public static final FrameMonitor INSTANCE = new FrameMonitor();

        public static FrameMonitor get() {
            return INSTANCE;
        }
    }
}
