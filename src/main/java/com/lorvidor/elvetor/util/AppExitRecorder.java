/*
 * Shared recorder of app exits, created lazily under a lock: setExited stores a flag, and
 * recordExit receives the exit's source and its time.
 */
package com.lorvidor.elvetor.util;

import com.lorvidor.elvetor.util.EMConstant.AppExitSource;

public class AppExitRecorder {
    private static AppExitRecorder sInstance;
    private boolean exited;

    public static synchronized AppExitRecorder getInstance() {
        if (sInstance == null) {
            sInstance = new AppExitRecorder();
        }
        return sInstance;
    }

    public void recordExit(AppExitSource source, long exitTime) {
    }

    public void setExited(boolean exited) {
        this.exited = exited;
    }
}
