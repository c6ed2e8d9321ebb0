/*
 * Callbacks given to DownloadManager2 that report, per string id, progress, paths, stops, cancels,
 * results and batches.
 */
package com.baidu.fc.sdk;

public interface AdEventCallback {
    void onProgress(String id, int progress, long totalSize);

    void onEvent(String id, String path);

    void onStop(StopStatus status, String id);

    void onCancel(String id);

    void onResult(String id, int completeSize);

    void onBatch(String[] ids);
}
