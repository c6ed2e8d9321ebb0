package com.lorvidor.elvetor.ui.main;

/**
 * Started with the main screen. The code names nothing that it downloads or resumes, so starting
 * it does nothing beyond marking it started.
 */
public final class ApkDownloadTask {
    private static boolean started;

    private ApkDownloadTask() {
    }

    public static synchronized void start() {
        started = true;
    }

    public static synchronized boolean isStarted() {
        return started;
    }
}
