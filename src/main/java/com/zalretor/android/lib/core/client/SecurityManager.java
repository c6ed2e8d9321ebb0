/*
 * Answers two string queries through a remote ISecurityManager that ServiceManager looks up under
 * the name security. One instance is built when the class loads. Each query first calls
 * checkOrNull to bind the proxy lazily, and if no live binder is found the query returns its
 * default value.
 */
package com.zalretor.android.lib.core.client;

import android.os.IBinder;
import android.os.RemoteException;

import com.zalretor.android.kernel.security.ISecurityManager;
import com.zalretor.android.lib.util.L;

public final class SecurityManager {

  /**
   * Stays null until checkOrNull finds a live binder; each query checks it again before making the
   * remote call.
   */
  private ISecurityManager securityManager;
  private static SecurityManager manager;

  static {
    manager = new SecurityManager();
  }

  private SecurityManager(){

  }

  public static SecurityManager get() {
    return manager;
  }

  /**
   * Binds only when the field is null and a live binder is returned, so a failed lookup is retried
   * on the next query; this method never replaces a proxy that is already cached.
   */
  private void checkOrNull() {
    if (securityManager == null) {
      IBinder binder = ServiceManager.get().getService("security");
      if (binder == null || !binder.isBinderAlive()) {
        return;
      }
      securityManager = ISecurityManager.Stub.asInterface(binder);
    }else{
      L.i("call = "+(securityManager.asBinder().isBinderAlive()?" alive":"dead"));
    }
  }


  /**
   * Returns an empty string when the service cannot be bound or the remote call throws
   * RemoteException.
   */
  public String checkSignature() {
    String result = "";
    try {
      checkOrNull();
      if (securityManager != null) {
        result = securityManager.captcha();
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }

    return result;
  }

  /**
   * Follows the same steps as the method above, but falls back to a fixed non-empty default string
   * instead of an empty one.
   */
  public String umengOrYingyongbao(){
    String result = "oppo";
    try {
      checkOrNull();
      if (securityManager != null) {
        result = securityManager.s_stub();
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }

    return result;
  }

}
