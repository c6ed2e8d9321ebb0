// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.shield;

import com.baidu.android.imsdk.IMListener;
import com.baidu.android.imsdk.shield.model.GetShieldAndTopResult;

public interface IGetShieldAndTopListener extends IMListener {
    void onResult(GetShieldAndTopResult result);
}
