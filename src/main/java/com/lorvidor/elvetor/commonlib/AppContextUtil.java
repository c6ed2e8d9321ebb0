/*
 * Exposes one static Context field to callers through the static getter getContext.
 */
package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public class AppContextUtil {
    private static Context context;

    public static Context getContext() {
        return context;
    }
}
