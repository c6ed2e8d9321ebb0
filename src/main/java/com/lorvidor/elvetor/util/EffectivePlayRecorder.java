package com.lorvidor.elvetor.util;

public class EffectivePlayRecorder {
    private static EffectivePlayRecorder sInstance;

    public static synchronized EffectivePlayRecorder getInstance() {
        if (sInstance == null) {
            sInstance = new EffectivePlayRecorder();
        }
        return sInstance;
    }

    public void add(long arg0) {
    }

    public boolean contains(long arg0) {
        return false;
    }

    public boolean isReported(long arg0) {
        return false;
    }

    public void markReported(long arg0) {
    }
}
