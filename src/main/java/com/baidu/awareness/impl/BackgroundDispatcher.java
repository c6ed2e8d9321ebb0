/*
 * Runs tasks on one background looper thread started at construction; immediate and delayed tasks
 * go through two handlers on that same looper, so they run one at a time in queue order. Delayed
 * tasks are kept by integer id so they can be cancelled.
 */
package com.baidu.awareness.impl;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseArray;

/**
 * 后台信号任务分发器
 */
public class BackgroundDispatcher {

    public HandlerThread thread;

    // 即时消息执行器
    public Handler immediateHandler;

    // 延时任务执行器
    public Handler delayedHandler;
    public SparseArray<Runnable> delayedTasks;

    public BackgroundDispatcher() {
        thread = new HandlerThread("awareness-common-dispatcher");
        thread.start();

        immediateHandler = new Handler(thread.getLooper());
        delayedHandler = new Handler(thread.getLooper());
    }

    public void post(Runnable task) {
        immediateHandler.post(task);
    }

    public void postDelayedTask(int id, long delayTime, Runnable task) {
        if (delayedTasks == null) {
            delayedTasks = new SparseArray<>();
        }
        // A new task for an id that is still pending replaces the old one instead of both running.
        cancelTask(id);
        delayedTasks.put(id, task);
        delayedHandler.postDelayed(task, delayTime);
    }

    public void cancelTask(int id) {
        if (delayedTasks != null) {
            Runnable task = delayedTasks.get(id);
            if (task != null) {
                delayedHandler.removeCallbacks(task);
                delayedTasks.remove(id);
            }
        }
    }

}
