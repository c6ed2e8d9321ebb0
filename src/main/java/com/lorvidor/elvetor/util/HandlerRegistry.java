package com.lorvidor.elvetor.util;

import android.os.Handler;

public class HandlerRegistry {
    private static HandlerRegistry sInstance;

    public static synchronized HandlerRegistry getInstance() {
        if (sInstance == null) {
            sInstance = new HandlerRegistry();
        }
        return sInstance;
    }

    public void register(Handler arg0) {
    }

    public void unregister(Handler arg0) {
    }

    public void clear() {
    }
}
