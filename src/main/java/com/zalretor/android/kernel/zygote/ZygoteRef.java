package com.zalretor.android.kernel.zygote;

import android.content.Context;

/**
 * What the core process knows about itself once ZygoteCore has started it: its context and the
 * prefix of the app's provider authorities.
 */
public final class ZygoteRef {
    private static final ZygoteRef INSTANCE = new ZygoteRef();

    public Context context;
    public String authorityPrefix;
    public boolean core;

    private ZygoteRef() {
    }

    public static ZygoteRef get() {
        return INSTANCE;
    }
}
