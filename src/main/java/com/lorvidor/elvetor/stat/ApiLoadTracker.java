/*
 * A lazily created singleton behind the class lock; report takes the load source, the API path and
 * a start time, records nothing, and has no effect.
 */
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

    public void report(WebLoadSource source, String apiPath, long startTime) {
    }
}
