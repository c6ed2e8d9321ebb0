package com.baidu.minivideo.app.progress;

/**
 * Hears a progress task: its overall progress, the progress of a part of it, its end and its
 * failure.
 */
public interface ProgressReceiver {
    void onProgressChanged(ProgressTask task, float progress);

    /** A resource's download moved on: the same as onProgressChanged. */
    default void onProgress(ProgressTask task, float progress) {
        onProgressChanged(task, progress);
    }

    void onSubProgressChanged(ProgressTask task, float progress);

    void onComplete(ProgressTask task);

    void onFail(ProgressTask task);
}
