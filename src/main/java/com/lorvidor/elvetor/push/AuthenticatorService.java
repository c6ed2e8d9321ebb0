/*
 * Creates an account authenticator when the service is created and returns its binder to every
 * client that binds, so onBind depends on onCreate having run first.
 */
package com.lorvidor.elvetor.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class AuthenticatorService extends Service {
    private AccountAuthenticator authenticator;
    @Override
    public void onCreate() {
        authenticator= new AccountAuthenticator(AuthenticatorService.this);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }
}
