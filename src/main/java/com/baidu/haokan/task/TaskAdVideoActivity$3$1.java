/*
 * On the UI thread, a failed task activation goes through showTaskActiveErrorToast, whose counter
 * silences the first error; success does nothing.
 */
package com.baidu.haokan.task;

public class TaskAdVideoActivity$3$1 implements Runnable {
    public final boolean success;
    public final TaskAdVideoActivity$3 listener;

    public TaskAdVideoActivity$3$1(TaskAdVideoActivity$3 listener, boolean success) {
        this.listener = listener;
        this.success = success;
    }

    @Override
    public void run() {
        if (!success) {
            listener.activity.showTaskActiveErrorToast();
        }

    }
}
