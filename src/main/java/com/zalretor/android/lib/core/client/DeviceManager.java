/*
 * Exposes device and app identity values from a remote IDeviceManager through a static singleton
 * created by attach; get returns null until attach has run, and a second attach replaces it. Each
 * string getter forwards one call and answers null after printing the stack trace of a
 * RemoteException, so callers must treat null as either an absent value or a failed call.
 */
package com.zalretor.android.lib.core.client;

import android.os.IBinder;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zalretor.android.kernel.device.IDeviceManager;

public final class DeviceManager {
  private IDeviceManager deviceManager;

  private static DeviceManager manager;

  private DeviceManager(IDeviceManager deviceManager){
    this.deviceManager = deviceManager;
  }

  public static void attach(IBinder binder){
    IDeviceManager m = IDeviceManager.Stub.asInterface(binder);

    manager = new DeviceManager(m);
  }

  public static DeviceManager get(){
    return manager;
  }

  /**
   * Every getter makes a fresh binder call and nothing is cached here, so repeated calls return
   * whatever the remote side answers at that moment.
   */
  public String getUDID(){
    try {
      return deviceManager.getUDID();
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);

      return null;
    }
  }

  public String getPcId(){
    try {
      return deviceManager.getPcId();
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);

      return null;
    }
  }

  public String getOriginPcId() {
    try {
      return deviceManager.getOriginPcId();
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);
      return null;
    }
  }

  /**
   * getvName and getvApp are separate remote calls; only the value from getvApp feeds getVcode.
   */
  public String getvName(){
    try {
      return deviceManager.getvName();
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);

      return null;
    }
  }

  /**
   * Derives a number from getvApp: "123" gives 123, while null, "1.2" or any other text
   * Integer.parseInt rejects gives 0; catching Exception also turns any unchecked failure inside
   * getvApp into 0.
   */
  public int getVcode(){
    try {
      return Integer.parseInt(getvApp());
    } catch (Exception e){
      return 0;
    }
  }

  public String getvApp(){
    try {
      return deviceManager.getvApp();
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);

      return null;
    }
  }

  public String getAppName() {
    try {
      return deviceManager.getAppName();
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);

      return null;
    }
  }

  public String getpName(){
    try {
      return deviceManager.getpName();
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);

      return null;
    }
  }

  public String getImei(){
    try {
      return deviceManager.getImei();
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);

      return null;
    }
  }

  public String getMac(){
    try {
      return deviceManager.getMac();
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);

      return null;
    }
  }

  public String getNet(){
    try {
      return deviceManager.getNet();
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);

      return null;
    }
  }

  public String getCarrier(){
    try {
      return deviceManager.getCarrier();
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);

      return null;
    }
  }

  public String getSessionId(){
    try {
      return deviceManager.getSessionId();
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);

      return null;
    }
  }


  public String getModel(){
    try {
      return deviceManager.getModel();
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);

      return null;
    }
  }

  public String getvOs(){
    try {
      return deviceManager.getvOs();
    } catch (RemoteException e) {
      ThrowableExtension.printStackTrace(e);

      return null;
    }
  }

}
