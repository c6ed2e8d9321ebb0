package com.lorvidor.elvetor.util;

public class ClientShowRecorder {
    private static ClientShowRecorder sInstance;

    public static synchronized ClientShowRecorder getInstance() {
        if (sInstance == null) {
            sInstance = new ClientShowRecorder();
        }
        return sInstance;
    }

    public boolean contains(long arg0) {
        return false;
    }

    public void add(long arg0) {
    }

    public boolean isReported(long arg0) {
        return false;
    }

    public void markReported(long arg0) {
    }
}
