/*
 * Wraps the fragment's static resetLogs call in a Runnable, so the reset can be handed to a
 * handler or executor and run later.
 */
package com.baidu.haokan.app.feature.video.detail;

/**
 * Resets the fragment's logs when run.
 */
public class ResetLogsRunnable implements Runnable {
    public final VideoDetailFragment fragment;

    public ResetLogsRunnable(VideoDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void run() {
        VideoDetailFragment.resetLogs(fragment);
    }
}
