// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.pubaccount;

import com.baidu.android.imsdk.IMListener;

public interface IIsSubscribedListener extends IMListener {
    void onIsSubscribedResult(int errorCode, String errorMsg, long paId, boolean isSubscribed);
}
