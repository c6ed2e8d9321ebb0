package com.lorvidor.elvetor.util;

public class TimerManager {
    private static TimerManager sInstance;
    private Object timer;

    public static synchronized TimerManager getInstance() {
        if (sInstance == null) {
            sInstance = new TimerManager();
        }
        return sInstance;
    }

    public Object getTimer() {
        return timer;
    }
}
