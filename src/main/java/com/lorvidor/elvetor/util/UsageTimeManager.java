package com.lorvidor.elvetor.util;

import java.util.Calendar;

/** Times the current use of the app: counting starts when the app starts and at each reset. */
public class UsageTimeManager {
    private static UsageTimeManager sInstance;
    private long startTime = System.currentTimeMillis();
    private long usedTime;

    public static synchronized UsageTimeManager getInstance() {
        if (sInstance == null) {
            sInstance = new UsageTimeManager();
        }
        return sInstance;
    }

    public void reset() {
        startTime = System.currentTimeMillis();
        usedTime = 0;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getUsedTime() {
        return usedTime;
    }

    /** Whether counting started within the hours from startHour to endHour (past midnight). */
    public boolean isInPeriod(int startHour, int endHour) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour >= startHour || hour < endHour;
    }
}
