/*
 * Answers network-type questions by asking a remote INetworkManager held in a static singleton
 * that attach creates. Every method falls back to true when the remote call fails, and isWifi and
 * isHighNetwork also answer true when there is no binding object.
 */
package com.zalretor.android.lib.core.client;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zalretor.android.kernel.network.INetworkManager;

public final class NetworkManager {
  private INetworkManager networkManager;

  private static NetworkManager manager;

  private NetworkManager(INetworkManager networkManager) {
    this.networkManager = networkManager;
  }

  public static NetworkManager get() {
    return manager;
  }

  public static void attach(IBinder binder) {
    INetworkManager m = INetworkManager.Stub.asInterface(binder);
    manager = new NetworkManager(m);
  }

  public boolean isWifi() {
    // Starting at true means both a null binding and a RemoteException leave the result true.
    boolean isWifi = true;
    try {
      if (networkManager != null) {
        isWifi = networkManager.isWifi();
      }
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);
    }
    return isWifi;
  }

  public boolean isHighNetwork() {

    try {
      // Short-circuits to true without a remote call when the binding is null.
      return networkManager == null || networkManager.isHighNetwork();
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);

      return true;
    }
  }

  public boolean isHighMoblie() {

    try {
      return networkManager.isHighMobile();
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);
      return true;
    }
  }

  public boolean isMobile(){
    try {
      // Catches any Exception, not only RemoteException, before falling through to true.
      return networkManager.isMobile();
    } catch (Exception e){
      ThrowableExtension.printStackTrace(e);
    }
    return true;
  }
}
