// Stand-in for the maker's download library (com.baidu.searchbox.bddownload), which no registry
// serves: called members only. A task downloads its url over HTTP on a worker thread into
// parentPath/filename and reports to its listener on the main thread.
package com.baidu.searchbox.bddownload.core.listener;

import com.baidu.searchbox.bddownload.DownloadTask;
import com.baidu.searchbox.bddownload.core.cause.EndCause;

/** What a task tells while it runs. */
public interface DownloadListener {
    void onTaskStart(DownloadTask task);

    void onConnected(DownloadTask task, long currentOffset, long totalLength);

    void onProgress(DownloadTask task, long soFar, long total);

    void onTaskEnd(DownloadTask task, EndCause cause, Exception realCause);
}
