/*
 * Handles a task's expiry message on the main looper by hiding the ball and marking the task
 * ended, so later resumes keep it hidden.
 */
package com.baidu.haokan.floating.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class TaskHandler extends Handler {
    public final FloatingTaskManager taskManager;

    public TaskHandler(FloatingTaskManager taskManager, Looper looper) {
        super(looper);
        this.taskManager = taskManager;
    }

    @Override
    public void handleMessage(Message msg) {
        FloatingTask task = (FloatingTask) msg.obj;
        FloatingTaskManager.hideBall(taskManager);
        task.setStatus(2);
    }
}
