// Stand-in for the maker's download library (com.baidu.searchbox.bddownload), which no registry
// serves: called members only. A task downloads its url over HTTP on a worker thread into
// parentPath/filename and reports to its listener on the main thread.
package com.baidu.searchbox.bddownload.core.listener;

import com.baidu.searchbox.bddownload.DownloadTask;
import com.baidu.searchbox.bddownload.core.cause.EndCause;

/** Hears only the start and the end of a task. */
public abstract class DownloadTaskStartEndListener implements DownloadListener {
    public abstract void taskStart(DownloadTask task);

    public abstract void taskEnd(DownloadTask task, EndCause cause, Exception realCause);

    @Override
    public final void onTaskStart(DownloadTask task) {
        taskStart(task);
    }

    @Override
    public final void onConnected(DownloadTask task, long currentOffset, long totalLength) {
    }

    @Override
    public final void onProgress(DownloadTask task, long soFar, long total) {
    }

    @Override
    public final void onTaskEnd(DownloadTask task, EndCause cause, Exception realCause) {
        taskEnd(task, cause, realCause);
    }
}
