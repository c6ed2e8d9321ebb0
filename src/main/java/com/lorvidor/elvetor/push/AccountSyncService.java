/*
 * Holds one sync adapter shared by every instance of this service and returns that adapter's
 * binder to each client that binds, so all bindings reach the same adapter.
 */
package com.lorvidor.elvetor.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AccountSyncService extends Service {
    private static final Object lock = new Object();
    private static AccountSyncAdapter syncAdapter = null;

    @Override
    public void onCreate() {
        synchronized(lock){
            // The null check runs under the lock, so two services created at once cannot build two
            // adapters.
            if (syncAdapter == null){
                syncAdapter = new AccountSyncAdapter(getApplicationContext(),true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }
}
