/*
 * Forwards encryption and decryption of strings to a remote IEncryptManager held in a static
 * singleton set by attach. Each method returns null when the remote call throws RemoteException,
 * which its @Nullable result marks for callers.
 */
package com.zalretor.android.lib.core.client;

import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zalretor.android.kernel.encrypt.IEncryptManager;

public class EncryptManager {

  private IEncryptManager encryptManager;
  private static EncryptManager manager;

  private EncryptManager(IEncryptManager m) {
    this.encryptManager = m;
  }

  public static void attach(IBinder binder) {
    IEncryptManager m = IEncryptManager.Stub.asInterface(binder);
    manager = new EncryptManager(m);
  }

  public static EncryptManager get() {
    return manager;
  }

  public @Nullable String encrypt(String content) {
    try {
      return encryptManager.encrypt(content);
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);

      return null;
    }
  }

  /**
   * This overload forwards to encryptByKv, passing its three arguments in the same order.
   */
  public @Nullable String encrypt(String encryption, String content, String key) {
    try {
      return encryptManager.encryptByKv(encryption, content, key);
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);

      return null;
    }
  }

  public @Nullable String decrypt(String value) {
    try {
      return encryptManager.decrypt(value);
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);

      return null;
    }
  }

  /**
   * Returns null in two cases: when there is no binding object, and when decryptByKv throws
   * RemoteException.
   */
  public @Nullable String decrypt(String value, String content, String key) {

    try {
      if (encryptManager != null) return encryptManager.decryptByKv(value, content, key);
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);
    }

    return null;
  }
}
