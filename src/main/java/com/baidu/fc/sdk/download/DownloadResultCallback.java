/*
 * Single-method callback that hands back an AdDownload together with its DownloadController and a
 * scene string.
 */
package com.baidu.fc.sdk.download;

import com.baidu.fc.sdk.AdDownload;
import com.baidu.fc.sdk.DownloadController;

/**
 * 下载结果回调接口。
 */
public interface DownloadResultCallback {

    void onResult(AdDownload ad, DownloadController controller, String scene);
}
