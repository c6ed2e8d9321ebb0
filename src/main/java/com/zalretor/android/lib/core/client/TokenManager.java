/*
 * Caches a token fetched from a remote ITokenManager inside a static singleton created by attach.
 * getToken fills the cache once under a ReentrantLock and then returns the cached value,
 * refreshToken only asks the remote side to refresh, and resetToken clears the cache after a
 * remote reset so the next getToken fetches again.
 */
package com.zalretor.android.lib.core.client;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zalretor.android.kernel.api.ITokenManager;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class TokenManager {

  private ITokenManager tokenManager;
  private static TokenManager manager;
  private String token;
  private Lock mLock;

  private TokenManager(ITokenManager m) {
    this.tokenManager = m;
    mLock = new ReentrantLock();
  }

  public static void attach(IBinder binder) {
    ITokenManager m = ITokenManager.Stub.asInterface(binder);

    manager = new TokenManager(m);
  }

  public static TokenManager get() {
    return manager;
  }

  public String getToken() {

    try {
      mLock.lock();
      // If the remote token is null, a refresh is requested but this call still returns null; a
      // later call fetches again.
      if (token == null) {
        if (tokenManager != null) {
          token = tokenManager.getToken();
          if (token == null) refreshToken();
        } else {
          refreshToken();
        }
      }
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);
    } finally {
      mLock.unlock();
    }

    return token;
  }

  public void refreshToken() {
    try {
      if (tokenManager != null) tokenManager.refreshToken();
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);
    }
  }

  public void resetToken() {
    try {
      tokenManager.resetToken();
      // Cleared only after the remote reset succeeds; on RemoteException the old cached token
      // stays.
      token = null;
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);
    }
  }
}
