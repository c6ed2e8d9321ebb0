/*
 * Registers an account whose type is the app's package name, either through AccountUtils or
 * through the local addAccount, and sets up sync for it under a fixed authority string. The local
 * path reuses an existing account or creates one. Only when the system reports the account as
 * newly added does it mark it not syncable, turn off automatic sync and schedule a periodic sync.
 */
package com.baidu.haokan.external.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import com.baidu.haokan.push.account.AccountUtils;
import com.baidu.haokan.push.PushController;
import com.baidu.haokan.push.permission.PushLogger;

import com.lorvidor.elvetor.R;

public class AccountHelper {

    public static void registerAccount(Context context, boolean b) {
        if (context == null) {
            return;
        }
        String appName = context.getResources().getString(R.string.app_name);
        // true delegates to AccountUtils.addAccount and false uses the local method; both pass the
        // same authority.
        if (b) {
            AccountUtils.addAccount(context, appName, "com.lorvidor.elvetor.external" +
                    ".account.provide");
        } else {
            addAccount(context, appName, "com.lorvidor.elvetor.external.account" +
                    ".provide");
        }
    }

    public static void addAccount(Context context, String appName, String authority) {
        if (PushController.isDebug()) {
            PushLogger.info("AccountUtils addAccount appName = " + appName);
        }
        if (null != context) {
            String KOGS_ACCOUNT_TYPE = context.getPackageName();// 应用包名
            try {
                AccountManager accountMgr = (AccountManager) context
                        .getSystemService(Context.ACCOUNT_SERVICE);
                Account[] accounts = accountMgr.getAccountsByType(KOGS_ACCOUNT_TYPE);
                Account account = null;
                if (accounts.length > 0) {
                    account = accounts[0];
                } else {
                    account = new Account(appName, KOGS_ACCOUNT_TYPE);
                }
                // addAccountExplicitly returns false when the account already exists, so a reused
                // account skips the sync setup below.
                boolean b = accountMgr.addAccountExplicitly(account, null, null);
                if (b) {
                    //关键 是否允许同步 不允许makeSync就不同步
                    ContentResolver.setIsSyncable(account, authority, 0);
                    ContentResolver.setSyncAutomatically(account, authority, false);
                    // addPeriodicSync takes seconds, so 60 * 720 gives 43200 seconds, a
                    // twelve-hour period.
                    ContentResolver.addPeriodicSync(account, authority, new Bundle(),
                            60 * 720L);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

}
