/*
 * Gathers device and app details once, in the constructor, and hands them to a new DeviceAddReq in
 * getDeviceAddReq. The caller supplies udid, app name, pcid and carrier. Package name and version
 * come from the PackageManager, screen size and density from the default display, and the device
 * id from TelephonyManager. Manufacturer, brand, model and OS release come from Build.
 */
package com.zalretor.android.lib.pip.req.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class DeviceAddReqWrapper {
  private String   udid;
  private String   appName;
  private String   mPackage;
  /**
   * Stays "default" when the constructor receives a null pcid.
   */
  private String   pcid       = "default";
  private String   appVersion;
  private String   manufacture;
  private String   brand;
  private String   model;
  private String   osVersion;
  private String   carrier;
  private String   resolution;
  private String   density;
  private String   dpi;
  private String   imei;
  private int      plat;
  private Context  context;

   PackageManager pm;
   TelephonyManager telephonyManager;

  /**
   * Suppresses lint's permission check on getDeviceId; at runtime a missing permission is handled
   * by the try/catch around that call.
   */
  @SuppressLint("MissingPermission")
  public DeviceAddReqWrapper(Context taskStubContext, String udid, String appName, String pcid,
      String carrier) {

    this.context = taskStubContext;
    telephonyManager = (TelephonyManager) taskStubContext.getSystemService(Context.TELEPHONY_SERVICE);
    pm = context.getPackageManager();

    PackageInfo packageInfo = null;
    try {
      packageInfo = pm.getPackageInfo(taskStubContext.getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException e1) {
      e1.printStackTrace();
    }

    // Metrics are read once from the default display, e.g. a 1080 by 1920 screen yields the
    // resolution string 1080x1920.
    DisplayMetrics metrics = new DisplayMetrics();
    WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay();
    display.getMetrics(metrics);

    this.udid = udid;
    this.appName = appName;
    mPackage = packageInfo.packageName;
    if (pcid != null) {
      this.pcid = pcid;
    }
    appVersion = packageInfo.versionName;

    // Kept only if getDeviceId throws, such as a SecurityException without the phone-state
    // permission; if the call returns null, null replaces it.
    imei = "000";
    try {
      imei = telephonyManager.getDeviceId();
    } catch (Exception e) {
    }

    plat = 1;

    manufacture = Build.MANUFACTURER;

    brand = Build.BRAND;

    model = Build.MODEL;

    osVersion = Build.VERSION.RELEASE;

    this.carrier = carrier;

    // 设置分辩率
    resolution = String.format("%dx%d", metrics.widthPixels, metrics.heightPixels);

    // 设置density
    density = Float.toString(metrics.density);

    // 设置dpi
    dpi = Integer.toString(metrics.densityDpi);
  }

  /**
   * Each call builds a new DeviceAddReq from the values captured in the constructor; nothing is
   * read from the device again.
   */
  public DeviceAddReq getDeviceAddReq() {
    return new DeviceAddReq(udid, appName, mPackage, pcid, appVersion, imei, plat,
        manufacture, brand, model, osVersion, carrier, resolution, density, dpi);
  }
}
