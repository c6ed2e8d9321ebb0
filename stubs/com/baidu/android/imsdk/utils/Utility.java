// Stand-in for the maker's IM SDK (com.baidu.android.imsdk), which no registry serves.
// Messages, sessions and settings live in memory for this run (see internal/MemoryStore).
package com.baidu.android.imsdk.utils;

import android.content.Context;

import com.baidu.android.imsdk.internal.MemoryStore;

public class Utility {
    /** Bit mask of what an anonymous (device id) login may do; set by the server, none here. */
    public static int getCuidAuthority(Context context) {
        return MemoryStore.get().cuidAuthority;
    }
}
