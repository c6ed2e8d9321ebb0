package com.lorvidor.elvetor.util;

public class ShowRecorder {
    private static ShowRecorder sInstance;

    public static synchronized ShowRecorder getInstance() {
        if (sInstance == null) {
            sInstance = new ShowRecorder();
        }
        return sInstance;
    }

    public boolean isShown(long arg0) {
        return false;
    }

    public void markShown(long arg0) {
    }
}
