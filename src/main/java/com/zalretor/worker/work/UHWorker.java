/*
 * Shares one lazily created instance under the class lock.
 */
package com.zalretor.worker.work;

import androidx.work.WorkManager;

public class UHWorker {

    private static UHWorker uhWorker;
    private WorkManager workManager;

    public synchronized static UHWorker get() {
        if (uhWorker == null) {
            uhWorker = new UHWorker();
        }

        return uhWorker;
    }



    public synchronized WorkManager getWorkManager() {
        try {
            // Fetched again on each call; getInstance throws IllegalStateException before
            // WorkManager is initialized, which becomes null.
            workManager = WorkManager.getInstance();
        } catch(IllegalStateException e) {
            return null;
        }

        return workManager;
    }

}
