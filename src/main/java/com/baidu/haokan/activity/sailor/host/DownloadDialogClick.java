/*
 * Wraps one pending download as a confirm-dialog click handler. A negative click queues the task
 * with DownloadManager2, and a positive click does nothing.
 */
package com.baidu.haokan.activity.sailor.host;

import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.utils.DialogUtils;

public class DownloadDialogClick implements DialogUtils.DialogClick {

    private final String url;
    private final String fileName;
    private final String fileType;
    private final SwanHostImpl host;

    public DownloadDialogClick(final SwanHostImpl host, final String url, final String fileName, final String downloadSrcType) {
        this.host = host;
        this.url = url;
        this.fileName = fileName;
        this.fileType = downloadSrcType;
    }

    @Override
    public void onNegtiveClick() {
        // The last flag is true only when the stored type string is "download_apk_type".
        DownloadManager2.getInstance().addUrlTask(url, fileName, fileType,
                true, "download_apk_type".equals(fileType));
    }

    @Override
    public void onPositiveClick() {
    }
}
