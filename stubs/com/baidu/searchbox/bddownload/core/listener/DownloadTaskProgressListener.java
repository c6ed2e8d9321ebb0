// Stand-in for the maker's download library (com.baidu.searchbox.bddownload), which no registry
// serves: called members only. A task downloads its url over HTTP on a worker thread into
// parentPath/filename and reports to its listener on the main thread.
package com.baidu.searchbox.bddownload.core.listener;

import com.baidu.searchbox.bddownload.DownloadTask;
import com.baidu.searchbox.bddownload.core.cause.EndCause;
import com.baidu.searchbox.bddownload.core.cause.ResumeFailedCause;
import com.baidu.searchbox.bddownload.core.listener.assist.TaskProgressListenerAssist;

/** Hears a task's start, connection, progress and end, with one model per task. */
public abstract class DownloadTaskProgressListener implements DownloadListener {
    private final java.util.Map<Integer, TaskProgressListenerAssist.Listener1Model> models = new java.util.HashMap<>();

    public abstract void taskStart(DownloadTask task, TaskProgressListenerAssist.Listener1Model model);

    public abstract void retry(DownloadTask task, ResumeFailedCause cause);

    public abstract void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength);

    public abstract void progress(DownloadTask task, long currentOffset, long totalLength);

    public abstract void taskEnd(DownloadTask task, EndCause cause, Exception realCause, TaskProgressListenerAssist.Listener1Model model);

    private synchronized TaskProgressListenerAssist.Listener1Model model(DownloadTask task) {
        TaskProgressListenerAssist.Listener1Model m = models.get(task.getId());
        if (m == null) {
            m = new TaskProgressListenerAssist.Listener1Model(task.getId());
            models.put(task.getId(), m);
        }
        return m;
    }

    @Override
    public final void onTaskStart(DownloadTask task) {
        taskStart(task, model(task));
    }

    @Override
    public final void onConnected(DownloadTask task, long currentOffset, long totalLength) {
        TaskProgressListenerAssist.Listener1Model m = model(task);
        m.blockCount = 1;
        m.currentOffset = currentOffset;
        m.totalLength = totalLength;
        connected(task, 1, currentOffset, totalLength);
    }

    @Override
    public final void onProgress(DownloadTask task, long soFar, long total) {
        TaskProgressListenerAssist.Listener1Model m = model(task);
        m.currentOffset = soFar;
        m.totalLength = total;
        progress(task, soFar, total);
    }

    @Override
    public final void onTaskEnd(DownloadTask task, EndCause cause, Exception realCause) {
        TaskProgressListenerAssist.Listener1Model m;
        synchronized (this) {
            m = models.remove(task.getId());
        }
        taskEnd(task, cause, realCause, m != null ? m : new TaskProgressListenerAssist.Listener1Model(task.getId()));
    }
}
