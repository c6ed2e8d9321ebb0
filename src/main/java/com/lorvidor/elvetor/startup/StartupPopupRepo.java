package com.lorvidor.elvetor.startup;

import android.filterfw.core.Scheduler;

public class StartupPopupRepo {
    private static StartupPopupRepo sInstance;

    public static synchronized StartupPopupRepo getInstance() {
        if (sInstance == null) {
            sInstance = new StartupPopupRepo();
        }
        return sInstance;
    }

    public com.lorvidor.elvetor.startup.StartupPopupRepo load() {
        return null;
    }

    public Object subscribeOn(Scheduler arg0) {
        return null;
    }
}
