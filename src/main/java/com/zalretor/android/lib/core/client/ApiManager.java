/*
 * Wraps an IApiManager binder interface in a process-wide singleton; get returns null until attach
 * has run, and each later attach replaces the instance. Both methods forward to the remote side
 * and turn a RemoteException into a printed stack trace and a false result.
 */
package com.zalretor.android.lib.core.client;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zalretor.android.kernel.api.IApiManager;

public final class ApiManager {

  private IApiManager apiManager;
  private static ApiManager manager;

  private ApiManager(IApiManager m) {
    this.apiManager = m;
  }

  public static ApiManager get() {
    return manager;
  }

  public static void attach(IBinder binder) {
    IApiManager m = IApiManager.Stub.asInterface(binder);
    manager = new ApiManager(m);
  }

  public boolean tokenError(String code) {
    try {
      return apiManager.tokenError(code);
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);

      return false;
    }
  }

  public boolean errorMsgPrompt(String code, String msg) {
    try {
      return apiManager.errorMsgPrompt(code, msg);
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);

      return false;
    }
  }

}
