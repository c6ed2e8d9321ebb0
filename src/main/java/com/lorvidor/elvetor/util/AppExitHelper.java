package com.lorvidor.elvetor.util;

import com.lorvidor.elvetor.util.EMConstant.AppExitSource;

public class AppExitHelper {
    private static AppExitHelper sInstance;
    private boolean exiting;

    public static synchronized AppExitHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AppExitHelper();
        }
        return sInstance;
    }

    public void recordExit(AppExitSource arg0, long arg1) {
    }

    public void setExiting(boolean exiting) {
        this.exiting = exiting;
    }
}
