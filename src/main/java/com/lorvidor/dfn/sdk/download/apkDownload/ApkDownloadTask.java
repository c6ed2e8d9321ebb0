package com.lorvidor.dfn.sdk.download.apkDownload;

import com.lorvidor.dfn.sdk.listener.DownloadListener2;

public class ApkDownloadTask {
    private boolean paused;

    public void cancelDownload() {
        // GEN
    }

    public void cancel(boolean arg0) {
        // GEN
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public ApkDownloadTask(DownloadListener2 arg0, Object arg1, com.lorvidor.dfn.sdk.download.apkDownload.ApkDownLoadService arg2) {
        // GEN
    }

    public void executeOnExecutor(Executor arg0, Object arg1) {
        // GEN
    }
}
