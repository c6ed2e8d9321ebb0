package com.lorvidor.elvetor.util;

import com.lorvidor.elvetor.commonlib.WeakHandler;

public class NetworkChangeManager {
    private static NetworkChangeManager sInstance;

    public static synchronized NetworkChangeManager getInstance() {
        if (sInstance == null) {
            sInstance = new NetworkChangeManager();
        }
        return sInstance;
    }

    public void addHandler(WeakHandler arg0) {
    }
}
