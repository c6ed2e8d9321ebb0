// Stand-in for the Titan hotfix SDK's TitanIniter (the maker's SDK, which no registry serves).
// Only the members that the code calls: it keeps the application context. No patch is ever loaded.
package com.baidu.titan.sdk.initer;

import android.content.Context;

public class TitanIniter {
    private static Context sAppContext;

    public static void init(Context context) {
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Throws IllegalStateException before init, as the callers expect.
     */
    public static Context getAppContext() {
        if (sAppContext == null) {
            throw new IllegalStateException("Titan is not initialized");
        }
        return sAppContext;
    }
}
