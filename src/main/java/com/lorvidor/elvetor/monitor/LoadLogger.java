/*
 * Keeps one lazily created shared instance. Its report method, which takes a source, an API path
 * and a start time, has an empty body.
 */
package com.lorvidor.elvetor.monitor;

import com.lorvidor.elvetor.util.EMConstant.WebLoadSource;

public class LoadLogger {
    private static LoadLogger sInstance;

    public static synchronized LoadLogger getInstance() {
        if (sInstance == null) {
            sInstance = new LoadLogger();
        }
        return sInstance;
    }

    public void report(WebLoadSource source, String apiPath, long startTime) {
    }
}
