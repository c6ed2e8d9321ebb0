/*
 * Receives the result of the click report sent by reportClick. When the response carries data, its
 * click id is stored on the listener and the conversion upload is attempted; it goes out only if a
 * confirmed download already set the conversion link, otherwise that later confirmation sends it.
 */
package com.baidu.haokan.task;

import com.baidu.adsdk.sdkpackage.AdSdkApi;
import com.baidu.adsdk.sdkpackage.entity.GdtResp;
import com.baidu.rm.utils.LogUtils;

public class TaskAdVideoActivity$1$3 implements AdSdkApi.ResultCallback<GdtResp> {
    public final TaskAdVideoActivity$1 listener;

    public TaskAdVideoActivity$1$3(TaskAdVideoActivity$1 listener) {
        this.listener = listener;
    }

    @Override
    public void onResult(boolean isSuccess, GdtResp resp) {
        LogUtils.error("TaskAdVideo", "gdtClickUpdateReqLog isSuccess=" + isSuccess + " resp=" + resp);
        if (resp != null && resp.getData() != null) {
            TaskAdVideoActivity$1.setClickId(this.listener, resp.getData().getClickid());
            TaskAdVideoActivity$1.flushConversion(this.listener);
        }

    }
}
