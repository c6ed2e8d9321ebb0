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
        // GEN
    }

    public boolean contains(long arg0) {
        return false; // GEN
    }

    public boolean isReported(long arg0) {
        return false; // GEN
    }

    public void markReported(long arg0) {
        // GEN
    }
}
