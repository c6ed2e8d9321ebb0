package com.lorvidor.dfn.sdk.listener;

public interface DownloadListener2 {
    void onProgress(int progressTemp, String pkg);

    void onStopped(String pkg);

    void onStart(String pkg);

    void onSizeChanged(String pkg, long size);

    void onCancel(String pkg);

    void onUpdateProgress(int progress, String pkg);

    void onSuccess(String path, String pkg, int open);

    void onFailed(int progressTemp, String error, String pkg);
}
