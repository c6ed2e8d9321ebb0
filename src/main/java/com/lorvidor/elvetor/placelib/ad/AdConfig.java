package com.lorvidor.elvetor.placelib.ad;

import com.lorvidor.elvetor.placelib.AdPosition;

public class AdConfig {
    private static AdConfig sInstance;

    public static synchronized AdConfig getInstance() {
        if (sInstance == null) {
            sInstance = new AdConfig();
        }
        return sInstance;
    }

    public boolean isOpen(AdPosition arg0) {
        return false;
    }

    public long getWaitTime(AdPosition arg0) {
        return 0;
    }

    public String getPlacementId(AdPosition arg0, int arg1) {
        return null;
    }
}
