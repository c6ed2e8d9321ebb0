/*
 * Ignores its service argument and never assigns its binder field, so getIBinder returns null.
 */
package com.lorvidor.elvetor.push;

import android.os.IBinder;

public class AccountAuthenticator {
    private IBinder iBinder;

    public AccountAuthenticator(AuthenticatorService arg0) {
    }

    public IBinder getIBinder() {
        return iBinder;
    }
}
