package com.zalretor.android.kernel.zygote;

import android.content.Context;

import com.zalretor.android.kernel.log.DebugLog;

/**
 * Starts the kernel in a process: remembers the application context and the authority prefix
 * (the package name) that the process's providers use. Later calls change nothing.
 */
public final class ZygoteCore {
    private ZygoteCore() {
    }

    public static synchronized void init(Context context, boolean core) {
        ZygoteRef ref = ZygoteRef.get();
        if (ref.context != null) {
            return;
        }
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ref.context = app;
        ref.authorityPrefix = app.getPackageName() + ".";
        ref.core = core;
        DebugLog.log("zygote started, core = " + core);
    }
}
