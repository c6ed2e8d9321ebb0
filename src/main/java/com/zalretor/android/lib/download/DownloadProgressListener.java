/*
 * Callback that receives byte counts and a completion flag while a download runs.
 */
package com.zalretor.android.lib.download;

/**
 * Describe:下载监听
 */
public interface DownloadProgressListener {

    void update(long bytesRead, long contentLength, boolean done);

}
