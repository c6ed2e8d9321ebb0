/*
 * Callback for the task reward request that getTaskReward sends when the countdown completes; it
 * logs the result and posts TaskAdVideoActivity$2$1 to the UI thread, where the reward view is
 * updated.
 */
package com.baidu.haokan.task;

import com.baidu.adsdk.sdkpackage.AdSdkApi;
import com.baidu.adsdk.sdkpackage.entity.GetTaskRewardResp;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.UiUtils;

public class TaskAdVideoActivity$2 implements AdSdkApi.ResultCallback<GetTaskRewardResp> {
    public final TaskAdVideoActivity activity;

    public TaskAdVideoActivity$2(TaskAdVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(final boolean isSuccess, final GetTaskRewardResp resp) {
        LogUtils.info("TaskAdVideo", "getTaskReward->callBack:" + isSuccess + ",resp:" + resp);
        UiUtils.runOnUiThread(new TaskAdVideoActivity$2$1(this, isSuccess, resp));
    }
}
