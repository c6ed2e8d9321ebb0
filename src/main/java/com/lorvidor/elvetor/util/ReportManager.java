/*
 * Keeps one ReportManager per process, made on the first getInstance call; synchronization lets
 * concurrent first callers share it.
 */
package com.lorvidor.elvetor.util;

public class ReportManager {
    private static ReportManager sInstance;

    public static synchronized ReportManager getInstance() {
        if (sInstance == null) {
            sInstance = new ReportManager();
        }
        return sInstance;
    }

    public void refresh() {
    }
}
