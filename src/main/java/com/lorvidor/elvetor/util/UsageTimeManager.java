package com.lorvidor.elvetor.util;

public class UsageTimeManager {
    private static UsageTimeManager sInstance;
    private int startTime;
    private String usedTime;

    public static synchronized UsageTimeManager getInstance() {
        if (sInstance == null) {
            sInstance = new UsageTimeManager();
        }
        return sInstance;
    }

    public void reset() {
    }

    public int getStartTime() {
        return startTime;
    }

    public String getUsedTime() {
        return usedTime;
    }

    public boolean isInPeriod(int arg0, int arg1) {
        return false;
    }
}
