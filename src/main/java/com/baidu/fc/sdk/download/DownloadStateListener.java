/*
 * Callbacks for a download's lifecycle, each keyed by the DownloadCacheKey concerned. Progress
 * comes as a percent, a stop carries a StopStatus, and a finish carries the file path and a
 * success flag.
 */
package com.baidu.fc.sdk.download;

import com.baidu.fc.sdk.StopStatus;

/**
 * 下载状态监听接口。
 */
public interface DownloadStateListener {

    void onProgress(DownloadCacheKey cacheKey, int percent);

    void onStopped(DownloadCacheKey cacheKey, StopStatus status);

    void onFinished(DownloadCacheKey cacheKey, String path, boolean isSuccess);

    void onStart(DownloadCacheKey key);

    void onStatusChange(DownloadCacheKey cacheKey, int status);

    void onPause(DownloadCacheKey cacheKey);

    void onResume(DownloadCacheKey cacheKey);

    void onCancel(DownloadCacheKey cacheKey);

    void onInstall(DownloadCacheKey cacheKey);
}
