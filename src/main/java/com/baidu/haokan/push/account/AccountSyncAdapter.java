/*
 * Sync adapter whose sync run moves no data. When the framework triggers a sync, onPerformSync
 * only logs in debug builds and records "account" as the source that woke the app in
 * WakeFromStore. The constructor forwards its arguments to AbstractThreadedSyncAdapter, then lets
 * the $ic interceptor optionally run its own constructor body with the same arguments.
 */
package com.baidu.haokan.push.account;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.baidu.haokan.push.PushController;
import com.baidu.haokan.push.permission.PushLogger;
import com.baidu.haokan.push.wake.WakeFromStore;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class AccountSyncAdapter extends AbstractThreadedSyncAdapter {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * autoInitialize is passed through as the autoInitialize argument of AbstractThreadedSyncAdapter.
     */
    public AccountSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        // Titan hook: a patch may take over the constructor body.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            // The constructor arguments are placed in initArgs, the boolean boxed as a Boolean, so
            // the interceptor sees the same context and flag.
            Object[] initArgs = new Object[2];
            initContext.initArgs = initArgs;
            initArgs[0] = context;
            initArgs[1] = Boolean.valueOf(autoInitialize);
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int initFlag = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
            }
        }
    }

    @Override // android.content.AbstractThreadedSyncAdapter
    public void onPerformSync(Account account, Bundle bundle, String authority, ContentProviderClient contentProviderClient, SyncResult syncResult) {
        Interceptable interceptable = $ic;
        // A null result from the interceptor means it did not handle the call, so the default body
        // runs.
        if (interceptable == null || interceptable.invokeLLLLL(1048576, this, account, bundle, authority, contentProviderClient, syncResult) == null) {
            if (PushController.isDebug()) {
                PushLogger.info("AccountSynAdapter onPerformSync");
            }
            // WakeFromStore keeps the first non-empty source unless the new one is "user", so this
            // call changes nothing if an earlier wake source was already recorded.
            WakeFromStore.setWakeFrom("account");
        }
    }
}
