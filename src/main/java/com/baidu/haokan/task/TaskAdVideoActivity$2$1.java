/*
 * Runs on the UI thread with the reward result: a failed request shows the retry toast, a
 * successful one passes the response to the ad container to display the reward, and nothing is
 * shown when the container is not bound.
 */
package com.baidu.haokan.task;

import com.baidu.adsdk.sdkpackage.entity.GetTaskRewardResp;
import com.baidu.haokan.framework.widget.MToast;
import com.lorvidor.elvetor.R;

public class TaskAdVideoActivity$2$1 implements Runnable {
    public final boolean success;
    public final GetTaskRewardResp resp;
    public final TaskAdVideoActivity$2 listener;

    public TaskAdVideoActivity$2$1(TaskAdVideoActivity$2 listener, boolean success, GetTaskRewardResp resp) {
        this.listener = listener;
        this.success = success;
        this.resp = resp;
    }

    @Override
    public void run() {
        if (!success) {
            MToast.showToastMessage(R.string.task_ad_network_error_retry);
        } else if (listener.activity.mTaskAdContainer != null) {
            listener.activity.mTaskAdContainer.showTaskReward(resp);
        }

    }
}
