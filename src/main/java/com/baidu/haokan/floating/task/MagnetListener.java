/*
 * Reacts to taps on the floating ball and to its removal, acting on the current tab's task. A tap
 * sets that task back to status 0, opens its scheme in the view's context and cancels its expiry
 * message, so the next resume recomputes and reschedules it. Removal ends the task, hides the ball
 * and logs the close.
 */
package com.baidu.haokan.floating.task;

import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.floating.widget.FloatingMagnetView;
import com.baidu.haokan.floating.widget.FloatingViewListener;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

public class MagnetListener implements FloatingViewListener {
    public final FloatingTaskManager taskManager;

    public MagnetListener(FloatingTaskManager taskManager) {
        this.taskManager = taskManager;
    }

    @Override
    public void onClick(FloatingMagnetView view) {
        if (view != null) {
            FloatingTask currentTask = FloatingTaskManager.findTaskForStatus(taskManager, 0);
            if (currentTask != null) {
                new SchemeBuilder(currentTask.getScheme()).handle(view.getContext());
                if (taskManager.handler != null) {
                    taskManager.handler.removeMessages(currentTask.getWhat());
                }
                KPILog.sendFloatBallLog("advert_read", IndexAct.currentTabName, currentTask.getScheme(), currentTask.getTaskName(), currentTask.getTaskId());
            }
        }
    }

    @Override
    public void onRemove(FloatingMagnetView view) {
        // Status 2 makes later resumes hide the ball instead of showing it again.
        FloatingTask currentTask = FloatingTaskManager.findTaskForStatus(taskManager, 2);
        if (currentTask != null) {
            FloatingTaskManager.hideBall(taskManager);
            KPILog.sendFloatBallLog("advert_close", IndexAct.currentTabName, currentTask.getScheme(), currentTask.getTaskName(), currentTask.getTaskId());
        }
    }
}
