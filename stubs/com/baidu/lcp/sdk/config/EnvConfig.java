// Stand-in for the maker's long-connection SDK (com.baidu.lcp.sdk), which no registry serves: a
// push channel is not rebuilt. Called members only.
package com.baidu.lcp.sdk.config;

import android.content.Context;

/** Which server environment to use (0 online); kept for the app to read back. */
public class EnvConfig {
    private static volatile int sEnv;

    public static void setEnv(Context context, int env) {
        sEnv = env;
    }

    public static int getEnv(Context context) {
        return sEnv;
    }
}
