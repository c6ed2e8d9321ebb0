/*
 * Download-confirmation dialog callback built by showDownloadDialog with the URL and chosen file
 * name. Only the negative-click handler acts: it queues the APK download, then stores the
 * material's conversion link and tries the conversion upload, which is sent only once the click id
 * from the click report is also present.
 */
package com.baidu.haokan.task;

import com.baidu.adsdk.sdkpackage.entity.GetAdMaterialsResp;
import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.utils.DialogUtils;

public class TaskAdVideoActivity$1$2 implements DialogUtils.DialogClick {
    public final TaskAdVideoActivity$1 listener;
    public final String url;
    public final String fileName;

    public TaskAdVideoActivity$1$2(TaskAdVideoActivity$1 listener, String url, String fileName) {
        this.listener = listener;
        this.url = url;
        this.fileName = fileName;
    }

    @Override
    public void onPositiveClick() {
    }

    @Override
    public void onNegtiveClick() {
        DownloadManager2.getInstance().addUrlTask(url, fileName, "download_apk_type", true, true);
        GetAdMaterialsResp.Material material = listener.activity.getMaterial();
        if (material != null) {
            TaskAdVideoActivity$1.setConversionLink(this.listener, material.getConversionLink());
            TaskAdVideoActivity$1.flushConversion(this.listener);
        }

    }
}
