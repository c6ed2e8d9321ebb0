/*
 * Hides the shared floating ball when run. FloatingTaskManager.hideBall posts it to the UI thread.
 */
package com.baidu.haokan.floating.task;

import com.baidu.haokan.floating.widget.FloatingBallController;

public class HideRunnable implements Runnable {
    public final FloatingTaskManager taskManager;

    public HideRunnable(FloatingTaskManager taskManager) {
        this.taskManager = taskManager;
    }

    @Override
    public void run() {
        FloatingBallController.getInstance().hide();
    }
}
