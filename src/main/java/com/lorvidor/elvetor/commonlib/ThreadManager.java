package com.lorvidor.elvetor.commonlib;

public class ThreadManager {
    private static ThreadManager sInstance;

    public static synchronized ThreadManager getInstance() {
        if (sInstance == null) {
            sInstance = new ThreadManager();
        }
        return sInstance;
    }

    public void execute(Runnable arg0) {
    }

    public Object submit(Runnable arg0) {
        return null;
    }
}
