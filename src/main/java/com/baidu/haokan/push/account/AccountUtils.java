/*
 * Registers an account for this app and turns on automatic and periodic syncing for it on the
 * given authority, so the sync framework later invokes the app's sync adapter. The account type is
 * the package name, and all account and sync calls sit inside one catch-all handler.
 */
package com.baidu.haokan.push.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import com.baidu.haokan.push.PushController;
import com.baidu.haokan.push.permission.PushLogger;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public class AccountUtils {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Adds an account whose type is the package name and whose name is accountName, then schedules syncs
     * on the given authority.
     */
    public static void addAccount(Context context, String accountName, String authority) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65536, null, context, accountName, authority) == null) {
            if (PushController.isDebug()) {
                PushLogger.info("AccountUtils addAccount appName = " + accountName);
            }
            // A null context ends the call after the debug log, doing no account work.
            if (context == null) {
                return;
            }
            String packageName = context.getPackageName();
            try {
                AccountManager accountManager = (AccountManager) context.getSystemService("account");
                // Reuses the first existing account of this type. Otherwise a new one named accountName is
                // built.
                Account[] accountsByType = accountManager.getAccountsByType(packageName);
                Account account = accountsByType.length > 0 ? accountsByType[0] : new Account(accountName, packageName);
                // The three sync settings below are applied only when addAccountExplicitly returns
                // true; otherwise the method ends without changing sync state.
                if (accountManager.addAccountExplicitly(account, null, null)) {
                    ContentResolver.setIsSyncable(account, authority, 1);
                    ContentResolver.setSyncAutomatically(account, authority, true);
                    // The poll frequency of addPeriodicSync is given in seconds, so 900 asks for a
                    // sync roughly every 15 minutes, with an empty extras bundle.
                    ContentResolver.addPeriodicSync(account, authority, new Bundle(), 900L);
                }
            } catch (Throwable th) {
                // Any throwable from the account or sync calls is printed and swallowed, so the
                // caller never sees the failure.
                th.printStackTrace();
            }
        }
    }
}
