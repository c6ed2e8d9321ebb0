/*
 * Wraps one Android CountDownTimer so a caller can restart it, cancel it with a notification, and
 * ask whether it ran to the end. start replaces any running timer without notifying the old
 * callback, while cancel notifies it through onCancel; the finished flag is set only by onFinish
 * and reset by each start.
 */
package com.baidu.haokan.app.hkvideoplayer.controller;

import android.os.CountDownTimer;

/**
 * CountDownTimer 的封装，支持取消回调与完成状态查询
 */

public class CountDownController {
    public CountDownTimer timer;
    public TimerCallback callback;
    public boolean finished;

    private CountDownController() {
        finished = false;
    }

    public static CountDownController create() {
        return new CountDownController();
    }

    public void start(long durationMs, long intervalMs, TimerCallback l) {

        cancelTimer(false);

        callback = l;
        timer = new CountDownTimer(durationMs, intervalMs) {

            @Override
            public void onTick(long millisUntilFinished) {
                if (callback != null)
                    callback.onTick(millisUntilFinished);

            }

            @Override
            public void onFinish() {
                finished = true;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        };

        finished = false;
        timer.start();
    }

    public boolean isFinish() {
        return finished;
    }

    public void cancel() {
        cancelTimer(true);
    }

    private void cancelTimer(boolean isInvokeCancel) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // onFinish clears neither the timer nor the callback, so cancel after a finished run still
        // calls onCancel once.
        if (callback != null) {
            if (isInvokeCancel) {
                callback.onCancel();
            }
            callback = null;
        }
    }

    public interface TimerCallback {

        void onFinish();

        void onCancel();

        void onTick(long millisUntilFinished);
    }
}
