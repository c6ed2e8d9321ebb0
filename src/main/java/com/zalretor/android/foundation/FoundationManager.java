/*
 * Keeps one process-wide map from service name to IBinder and exposes it as an IServiceManager
 * stub. attachService stores a binder, getService looks it up and reset empties the map; get()
 * returns the one instance made through Singleton.
 */
package com.zalretor.android.foundation;

import android.os.IBinder;
import android.os.RemoteException;

import com.zalretor.android.kernel.IServiceManager;
import com.zalretor.android.kernel.util.Singleton;

import java.util.HashMap;
import java.util.Map;

public final class FoundationManager extends IServiceManager.Stub {

    private static Singleton<FoundationManager> singleton = new Singleton<FoundationManager>() {
        @Override protected FoundationManager create() {
            return new FoundationManager();
        }
    };

    /**
     * Attaching under a name already present replaces the earlier binder; getService returns null
     * for a name never attached or after reset.
     */
    private final Map<String, IBinder> cache = new HashMap<>(5);

    private FoundationManager() {
    }

    public static FoundationManager get() {
        return singleton.get();
    }

    public static final String SERVICE_NET = "net";
    public static final String SERVICE_DEVICE = "device";

    @Override public IBinder getService(String name) {
        return cache.get(name);
    }

    @Override public void detachService(String name) throws RemoteException {
    }

    @Override public void attachService(String name, IBinder service) {
        cache.put(name, service);
    }

    @Override public void reset() {
        cache.clear();
    }
}
