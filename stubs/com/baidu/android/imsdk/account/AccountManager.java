// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.account;

import android.content.Context;

import com.baidu.android.imsdk.internal.MemoryStore;

public class AccountManager {
    /** Login type 6 is the anonymous (device id) login. */
    public static boolean isCuidLogin(Context context) {
        MemoryStore store = MemoryStore.get();
        return store.loggedIn && store.loginType == 6;
    }
}
