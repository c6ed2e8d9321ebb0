package com.lorvidor.elvetor.placelib.config;

import com.lorvidor.elvetor.placelib.AdPosition;

public class AdConfig {
    private static AdConfig sInstance;

    public static synchronized AdConfig getInstance() {
        if (sInstance == null) {
            sInstance = new AdConfig();
        }
        return sInstance;
    }

    public int getReportType(AdPosition arg0) {
        return 0;
    }

    public int getClickFlags(Object arg0) {
        return 0;
    }

    public int getClickFlags(AdPosition arg0) {
        return 0;
    }

    public Object getClickSwitch(Object arg0) {
        return null;
    }
}
