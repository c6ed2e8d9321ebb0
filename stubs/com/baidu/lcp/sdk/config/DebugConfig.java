// Stand-in for the maker's long-connection SDK (com.baidu.lcp.sdk), which no registry serves: a
// push channel is not rebuilt. Called members only.
package com.baidu.lcp.sdk.config;

import android.content.Context;

/** Whether the SDK logs in detail; kept for the app to read back. */
public class DebugConfig {
    private static volatile boolean sDebug;

    public static void setDebugEnabled(Context context, boolean enabled) {
        sDebug = enabled;
    }

    public static boolean isDebugEnabled(Context context) {
        return sDebug;
    }
}
