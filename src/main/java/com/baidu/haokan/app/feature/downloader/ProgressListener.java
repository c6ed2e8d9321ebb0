/*
 * Receives per-step byte counts from DownloadThread and a final success signal.
 */
package com.baidu.haokan.app.feature.downloader;

public abstract interface ProgressListener {
    public abstract void onProgress(long completed);
    public abstract void onSuccess();
}
