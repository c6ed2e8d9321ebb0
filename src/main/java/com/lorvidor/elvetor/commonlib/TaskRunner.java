package com.lorvidor.elvetor.commonlib;

public class TaskRunner {
    private static TaskRunner sInstance;

    public static synchronized TaskRunner getInstance() {
        if (sInstance == null) {
            sInstance = new TaskRunner();
        }
        return sInstance;
    }

    public void execute(Runnable arg0) {
    }
}
