package com.lorvidor.elvetor.util;

import java.util.TimerTask;

public class TimerManager {
    private static TimerManager sInstance;
    private com.lorvidor.elvetor.util.TimerManager timer;

    public static synchronized TimerManager getInstance() {
        if (sInstance == null) {
            sInstance = new TimerManager();
        }
        return sInstance;
    }

    public com.lorvidor.elvetor.util.TimerManager getTimer() {
        return timer;
    }

    public void schedule(TimerTask arg0, int arg1, int arg2) {
    }
}
