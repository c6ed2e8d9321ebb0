/*
 * Hands out one shared manager, created on the first getInstance call; init takes a context but
 * its body is empty.
 */
package com.zalretor.android.b703.core;

import android.content.Context;

public class B703Manager {
    private static B703Manager sInstance;

    public static synchronized B703Manager getInstance() {
        if (sInstance == null) {
            sInstance = new B703Manager();
        }
        return sInstance;
    }

    public void init(Context arg0) {
    }
}
