// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.account;

import com.baidu.android.imsdk.IMListener;

public interface ILoginListener extends IMListener {
    void onLoginResult(int errno, String errMsg);

    void onLogoutResult(int errno, String errMsg, int loginType);
}
