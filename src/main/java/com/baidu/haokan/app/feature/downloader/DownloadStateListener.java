package com.baidu.haokan.app.feature.downloader;

/**
 * 下载状态监听
 */
public interface DownloadStateListener {
    /**
     * 全部暂停
     */
    void onPauseAll();

    /**
     * @param downloadId 下载id
     * @param state  失败状态码
     */
    void onFailed(String downloadId, int state, long completed, long total, String type);

    /**
     * @param downloadId 下载id
     * @param status     下载状态
     */
    void onStatusChanged(String downloadId, int status, String type);


    /**
     * Called with the same downloadId and type that the other callbacks receive.
     */
    void onSuccess(String downloadId, String realPath, String type);

    void onProgress(String downloadId, long completed, long total, String type);
}
