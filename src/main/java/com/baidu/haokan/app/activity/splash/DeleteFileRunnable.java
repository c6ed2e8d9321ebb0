/*
 * Logs a "playFileError" player perf event, then deletes the file at filePath. Any Throwable from
 * either step is swallowed.
 */
package com.baidu.haokan.app.activity.splash;

import java.io.File;

public class DeleteFileRunnable implements Runnable {
    private final AdSplashActivity activity;
    private final String filePath;

    public DeleteFileRunnable(AdSplashActivity activity, String filePath) {
        this.activity = activity;
        this.filePath = filePath;
    }

    @Override
    public void run() {
        try {
            activity.sendPlayerPerfLog("playFileError");
            new File(filePath).delete();
        } catch (Throwable t) {
        }
    }
}
