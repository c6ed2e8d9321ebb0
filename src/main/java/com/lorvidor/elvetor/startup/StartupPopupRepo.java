package com.lorvidor.elvetor.startup;

public class StartupPopupRepo {
    private static StartupPopupRepo sInstance;

    public static synchronized StartupPopupRepo getInstance() {
        if (sInstance == null) {
            sInstance = new StartupPopupRepo();
        }
        return sInstance;
    }

    public Object load() {
        return null; // GEN
    }
}
