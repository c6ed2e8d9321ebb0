/*
 * Advances a DownloadRange on a background-priority thread without any I/O. Each step adds a fixed
 * byte count, bumps a percent counter and reports to a ProgressListener. Stepping stops on pause()
 * or when the percent reaches maxPercent, and only the latter fires onSuccess.
 */
package com.baidu.haokan.app.feature.downloader;

import android.os.Process;

public class DownloadThread extends Thread {
    public DownloadRange range;
    // Download complete percentage
    public int mPercent;
    public long maxPercent;
    public int stepSize;
    public long sleepMillis;

    public volatile boolean mPaused = false;
    public ProgressListener listener;


    public DownloadThread(DownloadRange range, int percent, long maxPercent, int stepSize, long sleepMillis) {
        this.range = range;
        this.mPercent = percent;
        this.maxPercent = maxPercent;
        this.stepSize = stepSize;
        this.sleepMillis = sleepMillis;
    }

    public void run() {
        long downloadSize = range.getStartPos() + range.getCompleted();
        // An already finished range returns without any callback, not even onSuccess.
        if (downloadSize == range.getEndPos() + 1) {//Download complete
            return;
        }
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // Example: percent 40, maxPercent 100, stepSize 1024 and sleepMillis 50 run 60 steps,
        // adding 61440 bytes over about 3 seconds.
        while ((!mPaused) && (mPercent < maxPercent)) {
            mPercent++;
            range.addCompleted(stepSize);
            if (listener != null) {
                // Locks on the listener so threads sharing one listener report one at a time.
                synchronized (listener) {
                    listener.onProgress(stepSize);
                }
            }
            try {
                Thread.sleep(sleepMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (!mPaused && listener != null) {
            listener.onSuccess();
        }
    }

    public void pause() {
        mPaused = true;
    }

    /**
     * Sets the listener notified of downloading progress
     */
    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

}
