/*
 * Callback for the task activation sent by initAdSdk; it logs the outcome and posts
 * TaskAdVideoActivity$3$1 to the UI thread with only the success flag, since the response body is
 * not used further.
 */
package com.baidu.haokan.task;

import com.baidu.adsdk.sdkpackage.AdSdkApi;
import com.baidu.adsdk.sdkpackage.entity.TaskActiveResp;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.UiUtils;

public class TaskAdVideoActivity$3 implements AdSdkApi.ResultCallback<TaskActiveResp> {
    public final TaskAdVideoActivity activity;

    public TaskAdVideoActivity$3(TaskAdVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean isSuccess, TaskActiveResp resp) {
        LogUtils.d("TaskAdVideo", "taskActive isSuccess=" + isSuccess + ", resp=" + resp);
        UiUtils.runOnUiThread(new TaskAdVideoActivity$3$1(this, isSuccess));
    }
}
