/*
 * Discards both constructor arguments and never assigns its private binder field, so
 * getSyncAdapterBinder always returns null.
 */
package com.lorvidor.elvetor.push;

import android.content.Context;
import android.os.IBinder;

public class AccountSyncAdapter {
    private IBinder syncAdapterBinder;

    public AccountSyncAdapter(Context context, boolean autoInitialize) {
    }

    public IBinder getSyncAdapterBinder() {
        return syncAdapterBinder;
    }
}
