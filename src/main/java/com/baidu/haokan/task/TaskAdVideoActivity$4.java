/*
 * Handles the ad-material response requested by loadData. On success the response is stored on the
 * activity before anything else, so getMaterial and updateAdData read the same object, and the ad
 * is bound only while the task's done flag is not 1. On failure the container shows its
 * network-error state.
 */
package com.baidu.haokan.task;

import com.baidu.adsdk.sdkpackage.AdSdkApi;
import com.baidu.adsdk.sdkpackage.entity.GetAdMaterialsResp;
import com.baidu.rm.utils.LogUtils;

public class TaskAdVideoActivity$4 implements AdSdkApi.ResultCallback<GetAdMaterialsResp> {
    public final TaskAdVideoActivity activity;

    public TaskAdVideoActivity$4(TaskAdVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(boolean isSuccess, GetAdMaterialsResp resp) {
        LogUtils.d("TaskAdVideo", "getAdMaterials isSuccess=" + isSuccess + ", resp=" + resp);
        if (isSuccess) {
            activity.mAdMaterialsResp = resp;
            if ((this.activity.mAdMaterialsResp != null) && (this.activity.mAdMaterialsResp.getData() != null) &&
                    (this.activity.mAdMaterialsResp.getData().getIsDone() != 1)) {
                activity.updateAdData(resp);
                activity.showTaskActiveErrorToast();
            }
        } else if (activity.mTaskAdContainer != null) {
            activity.mTaskAdContainer.showNetworkError();
        }

    }
}
