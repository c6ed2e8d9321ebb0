package com.lorvidor.elvetor.util;

public class ShownVideoRecorder {
    private static ShownVideoRecorder sInstance;

    public static synchronized ShownVideoRecorder getInstance() {
        if (sInstance == null) {
            sInstance = new ShownVideoRecorder();
        }
        return sInstance;
    }

    public boolean isShown(long arg0) {
        return false;
    }

    public void markShown(long arg0) {
    }
}
