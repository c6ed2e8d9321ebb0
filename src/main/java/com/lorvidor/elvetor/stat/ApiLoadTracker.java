package com.lorvidor.elvetor.stat;

import com.lorvidor.elvetor.util.EMConstant.WebLoadSource;

public class ApiLoadTracker {
    private static ApiLoadTracker sInstance;

    public static synchronized ApiLoadTracker getInstance() {
        if (sInstance == null) {
            sInstance = new ApiLoadTracker();
        }
        return sInstance;
    }

    public void report(WebLoadSource arg0, String arg1, long arg2) {
    }
}
