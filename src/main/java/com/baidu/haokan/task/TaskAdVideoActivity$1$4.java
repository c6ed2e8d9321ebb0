/*
 * Receives the conversion-report result and, whatever its outcome, clears both the conversion link
 * and the click id, so each click and confirmed download is reported as a conversion at most once
 * and a new pair is needed for the next upload.
 */
package com.baidu.haokan.task;

import com.baidu.adsdk.sdkpackage.AdSdkApi;
import com.baidu.adsdk.sdkpackage.entity.GdtResp;
import com.baidu.rm.utils.LogUtils;

public class TaskAdVideoActivity$1$4 implements AdSdkApi.ResultCallback<GdtResp> {
    public final TaskAdVideoActivity$1 listener;

    public TaskAdVideoActivity$1$4(TaskAdVideoActivity$1 listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean isSuccess, GdtResp resp) {
        LogUtils.error("TaskAdVideo", "gdtConversionUpdate isSuccess=" + isSuccess + " resp=" + resp);
        TaskAdVideoActivity$1.setConversionLink(this.listener, "");
        TaskAdVideoActivity$1.setClickId(this.listener, "");
    }
}
