package com.baidu.minivideo.plugin.capture.minires;

import com.baidu.minivideo.app.progress.ProgressTask;

/**
 * Something the capture page needs before it starts (music, lyrics, a face effect, a template, a
 * video): whether it is there, a way to fetch it, and the task that reports the fetching.
 */
public interface Resource {
    boolean isReady();

    void load();

    ProgressTask getProgressProvider();
}
