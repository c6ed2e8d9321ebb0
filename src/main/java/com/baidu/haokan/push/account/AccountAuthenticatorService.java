/*
 * Hosts an account authenticator as a bound service. onCreate builds an AccountAuthenticatorImpl
 * tied to this service, and onBind hands out that object's binder only when the binding intent
 * carries the authenticator action, returning null for any other action. Each member first
 * consults the static $ic interceptor and runs its own body only when that interceptor is absent
 * or returns null.
 */
package com.baidu.haokan.push.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AccountAuthenticatorService extends Service {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Set only in onCreate, so onBind depends on onCreate having run first, which the service
     * lifecycle ensures before any bind.
     */
    public AccountAuthenticatorImpl accountAuthenticator;

    public AccountAuthenticatorService() {
        super();
        // Titan hook: a patch may take over the constructor body.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
            }
        }
    }

    @Override // android.app.Service
    public void onCreate() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            super.onCreate();
            this.accountAuthenticator = new AccountAuthenticatorImpl(this);
        }
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        // A non-null InterceptResult replaces the whole method, and its objValue is returned as
        // the binder.
        if (interceptable != null && (invokeL = interceptable.invokeL(1048576, this, intent)) != null) {
            return (IBinder) invokeL.objValue;
        }
        // This is the action the account framework uses when it binds an authenticator; any other
        // binding gets null.
        if (intent.getAction().equals("android.accounts.AccountAuthenticator")) {
            return this.accountAuthenticator.getIBinder();
        }
        return null;
    }
}
