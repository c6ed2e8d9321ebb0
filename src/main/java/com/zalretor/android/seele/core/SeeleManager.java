package com.zalretor.android.seele.core;

import android.content.Context;

public class SeeleManager {
    private static SeeleManager sInstance;

    public static synchronized SeeleManager getInstance() {
        if (sInstance == null) {
            sInstance = new SeeleManager();
        }
        return sInstance;
    }

    public void attach(Context arg0) {
    }
}
