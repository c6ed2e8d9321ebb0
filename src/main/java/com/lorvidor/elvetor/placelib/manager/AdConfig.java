package com.lorvidor.elvetor.placelib.manager;

import com.lorvidor.elvetor.placelib.AdPosition;

public class AdConfig {
    private static AdConfig sInstance;

    public static synchronized AdConfig getInstance() {
        if (sInstance == null) {
            sInstance = new AdConfig();
        }
        return sInstance;
    }

    public long getFocusDelay(AdPosition arg0) {
        return 0;
    }

    public long getPrepareDelay(AdPosition arg0) {
        return 0;
    }

    public long getPopupDelay(AdPosition arg0) {
        return 0;
    }

    public Object getFlags(Object arg0) {
        return null;
    }
}
