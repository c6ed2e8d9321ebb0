/*
 * Exposes one static Context field through the static getter getContext.
 */
package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public class ContextHolder {
    private static Context context;

    public static Context getContext() {
        return context;
    }
}
