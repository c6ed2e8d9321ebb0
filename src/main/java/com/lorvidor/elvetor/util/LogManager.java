/*
 * A lazily created singleton that passes each log event on to EventLogger's shared instance.
 */
package com.lorvidor.elvetor.util;

public class LogManager {
    private static LogManager sInstance;

    public static synchronized LogManager getInstance() {
        if (sInstance == null) {
            sInstance = new LogManager();
        }
        return sInstance;
    }

    public void logEvent(com.lorvidor.elvetor.log.LogEvent event) {
        com.lorvidor.elvetor.log.EventLogger.getInstance().log(event);
    }
}
