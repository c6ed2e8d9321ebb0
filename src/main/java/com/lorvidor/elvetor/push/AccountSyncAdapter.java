package com.lorvidor.elvetor.push;

import android.content.Context;
import android.os.IBinder;

public class AccountSyncAdapter {
    private IBinder syncAdapterBinder;

    public AccountSyncAdapter(Context arg0, boolean arg1) {
    }

    public IBinder getSyncAdapterBinder() {
        return syncAdapterBinder;
    }
}
