/*
 * Runs auto-push starts on its own HandlerThread and keeps at most one delayed AutoPushLooperTask
 * queued. startLoop checks the config and picks the delay, scheduleLoop clears the queue and posts
 * the task, and stopLoop clears the queue again. AutoPushStateListener checks the looping flag
 * before it starts a loop.
 */
package com.baidu.haokan.app.feature.basefunctions.autopush;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

public class AutoPushLooper {

    private static volatile AutoPushLooper instance;

    private HandlerThread mHandlerThread;
    private Handler mHandler;
    private volatile boolean looping;

    private AutoPushLooper() {
        mHandlerThread = new HandlerThread("AutoPushLooperThread");
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    public static AutoPushLooper getInstance() {
        if (instance == null) {
            synchronized (AutoPushLooper.class) {
                if (instance == null) {
                    instance = new AutoPushLooper();
                }
            }
        }
        return instance;
    }

    public boolean isLooping() {
        return this.looping;
    }

    public void scheduleLoop(long delayMillis) {
        // Removing every queued callback first keeps only the newest task, so repeated calls reset
        // the timer instead of stacking tasks.
        mHandler.removeCallbacksAndMessages(null);
        // The flag stays true after the task has run, until stopLoop clears it.
        this.looping = true;
        final AutoPushLooperTask task = new AutoPushLooperTask(this, delayMillis);
        mHandler.postDelayed(task, delayMillis);
    }

    public void startLoop(String from, boolean first) {
        AutoPushConfig config = AutoPushConfig.getInstance();
        if (config == null || TextUtils.isEmpty(from)) {
            return;
        }

        // If either the main switch or the loop switch is off, any pending task is cancelled
        // rather than the call just being ignored.
        if (!config.isOpened() || !config.isLoopSwitch()) {
            if (looping) {
                stopLoop();
            }
            return;
        }

        // 首次或personalPushInit使用首次循环间隔，否则使用间隔时间
        if (!first && !from.equals("personalPushInit")) {
            // Calls from any other source use the regular step; for example, a time_step of 600
            // posts the task 600000 ms ahead.
            scheduleLoop(config.getTimeStep() * 1000L);
        } else {
            scheduleLoop(config.getFirstLoopInterval() * 1000L);
        }
    }

    public void stopLoop() {
        try {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            this.looping = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
