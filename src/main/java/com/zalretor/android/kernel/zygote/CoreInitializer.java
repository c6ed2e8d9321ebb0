package com.zalretor.android.kernel.zygote;

import android.content.Context;

import com.zalretor.android.kernel.security.remote.SecurityServiceImpl;

/**
 * Runs when CoreWrapper is created, which is the start of the core process: the kernel starts
 * there as the core, and the services that live in it attach to its registry.
 */
final class CoreInitializer {
    private CoreInitializer() {
    }

    static void init(Context context) {
        ZygoteCore.init(context, true);
        SecurityServiceImpl.systemReady(context);
    }
}
