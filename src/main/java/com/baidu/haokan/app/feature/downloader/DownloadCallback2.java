/*
 * Declares the callbacks through which downloads report status changes, progress, completion, the
 * loaded list and a pause of all downloads.
 */
package com.baidu.haokan.app.feature.downloader;

import java.util.List;

/**
 * Callback of download events
 */

public interface DownloadCallback2 {

    void onDownloadStatusChanged(String url, int status, String path);

    void onDownloadUpdate(String url, int totalSize, long curSize, long percent, String speed);

    void onDownloadProgress(String url, long totalSize, long curSize, String vts);

    void onDownloadFinished(String url, String title, String path, String vts, String source);

    void onListLoaded(List movies);

    void onPauseAll();

}
