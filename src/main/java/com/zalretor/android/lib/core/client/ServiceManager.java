/*
 * Resolves service names to IBinder handles. Inside the core process it asks ServiceManagerRemote
 * directly and caches nothing. Elsewhere it uses an IServiceManager proxy that attach() takes from
 * a Bundle, and it caches each non-null lookup by name.
 */
package com.zalretor.android.lib.core.client;

import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import androidx.annotation.Nullable;

import com.zalretor.android.kernel.IServiceManager;
import com.zalretor.android.kernel.ServiceManagerRemote;
import com.zalretor.android.kernel.declare.LazySingleton;
import com.zalretor.android.lib.core.Launcher;
import compat.os.bundle.BundleBinderUtil;

import java.util.WeakHashMap;

public final class ServiceManager {

  private static final LazySingleton<ServiceManager> singleton = new LazySingleton<ServiceManager>(){
    @Override
    protected ServiceManager create() {
      return new ServiceManager();
    }
  };

  private IServiceManager manager;
  private final WeakHashMap<String, IBinder> map = new WeakHashMap<>(10);

  private ServiceManager() {

  }

  public static ServiceManager get() {
    return singleton.get();
  }

  /**
   * Only the first attach that finds a live binder under the key service has any effect, and later
   * calls return at once. A missing or dead binder leaves manager null, so a later attach can try
   * again.
   */
  public void attach(final Bundle bundle) {
    if (manager != null) return;
    IBinder binder = BundleBinderUtil.getBinder(bundle, "service");
    if (binder != null && binder.isBinderAlive()) {
      manager = IServiceManager.Stub.asInterface(binder);
    }
  }

  /**
   * Returns null when the lookup finds nothing or throws RemoteException; null results are not
   * cached, so the same name is queried again next time.
   */
  @Nullable
  public IBinder getService(String name) {
    try {
      if (Launcher.get().isCoreProcess()) {
        return ServiceManagerRemote.get().getService(name);
      }

      // WeakHashMap drops an entry once its key string is no longer strongly reachable, so a
      // cached binder can vanish and be fetched again.
      if (map.get(name) != null) {
        return map.get(name);
      }

      // The lookup below uses manager with no further check, so if it is still null after
      // invokeCore a NullPointerException escapes, because only RemoteException is caught.
      if (manager == null) {
        Launcher.get().invokeCore(Launcher.get().context());
      }

      IBinder binder = manager.getService(name);
      if (binder != null) {
        map.put(name, binder);
      }
      return binder;
    } catch (RemoteException e) {
      e.printStackTrace();
    }

    return null;
  }
}
