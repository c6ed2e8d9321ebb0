// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.account;

import com.baidu.android.imsdk.IMListener;

/** Connection state: 0 connected, anything else disconnected. */
public interface IConnectListener extends IMListener {
    void onResult(int statusCode);
}
