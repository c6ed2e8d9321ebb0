package com.zalretor.android.kernel;

import com.zalretor.android.foundation.FoundationManager;

/**
 * The core process's own service registry: the FoundationManager binder that CoreWrapper hands to
 * the other processes.
 */
public final class ServiceManagerRemote {
    private ServiceManagerRemote() {
    }

    public static IServiceManager.Stub get() {
        return FoundationManager.get();
    }
}
