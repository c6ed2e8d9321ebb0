/*
 * Exposes one sync adapter, shared across the process, to the sync framework. The static block
 * prepares a lock object, onCreate lazily builds a single AccountSyncAdapter under that lock, and
 * onBind returns that adapter's sync binder. Because mSyncAdapter is static, every instance of
 * this service shares the same adapter, built once with the application context rather than the
 * service itself. The $ic interceptor, taken from the class-init storage, can stand in for any
 * member.
 */
package com.baidu.haokan.push.account;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AccountSynService extends Service {
    public static Interceptable $ic;
    /**
     * Shared by all instances and created at most once, by the first onCreate that finds it null.
     */
    public static AccountSyncAdapter mSyncAdapter;
    /**
     * Empty array used only as a monitor for creating mSyncAdapter; its contents never matter.
     */
    public static byte[] mSyncAdapterLock;
    public transient FieldHolder $fh;

    public AccountSynService() {
        super();
        // Titan hook: a patch may take over the constructor body.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65537, initContext);
            }
        }
    }

    static {
        ClassClinitInterceptable ic = ClassClinitInterceptorStorage.$ic;
        if (ic != null) {
            InterceptResult invokeClinit = ic.invokeClinit(-27219975, "Lcom/baidu/haokan/push/account/AccountSynService;");
            if (invokeClinit != null) {
                if (invokeClinit.interceptor != null) {
                    $ic = invokeClinit.interceptor;
                }
                // When the class-init result has bit 1 of flags set, the post-init hook runs in
                // place of the default setup, so the lock is not created on this path.
                if ((invokeClinit.flags & 1) != 0) {
                    ic.invokePostClinit(-27219975, "Lcom/baidu/haokan/push/account/AccountSynService;");
                } else {
                    mSyncAdapterLock = new byte[0];
                }
            } else {
                mSyncAdapterLock = new byte[0];
            }
        } else {
            mSyncAdapterLock = new byte[0];
        }
    }

    @Override // android.app.Service
    public void onCreate() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // The lock together with the null check lets only one adapter be built, even if a
            // second service instance or a concurrent onCreate reaches this point.
            synchronized (mSyncAdapterLock) {
                if (mSyncAdapter == null) {
                    mSyncAdapter = new AccountSyncAdapter(getApplicationContext(), true);
                }
            }
        }
    }

    @Override // android.app.Service
    public IBinder onBind(Intent intent) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        // Reads the static adapter without the lock, relying on onCreate having set it before the
        // bind.
        return (interceptable == null || (invokeL = interceptable.invokeL(1048576, this, intent)) == null) ? mSyncAdapter.getSyncAdapterBinder() : (IBinder) invokeL.objValue;
    }
}
