/*
 * Two wrappers, marked with Lancet @TargetClass and @Proxy, for WifiInfo.getSSID and getBSSID that
 * call the real getter only when HookSwitch.isAllowed() is true. They return null when the switch
 * is closed or the call throws, for example on a null WifiInfo; WifiDetector uses them on older
 * API levels.
 */
package com.zalretor.android.lib.analysis.analyzer;

import android.net.wifi.WifiInfo;

import com.lorvidor.elvetor.privacy.HookSwitch;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * The private constructor keeps this class from being instantiated.
 */
class WifiDetectorHooks {
  private WifiDetectorHooks(){}
  /**
   *  获取SSID
   */
  @TargetClass(value = "android.net.wifi.WifiInfo")
  @Proxy(value = "getSSID")
  static String proxyGetSSID(WifiInfo wifiInfo) {
    try {
      return HookSwitch.isAllowed() ? wifiInfo.getSSID() : null;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   *  获取BSSID
   */
  @TargetClass(value = "android.net.wifi.WifiInfo")
  @Proxy(value = "getBSSID")
  static String proxyGetBSSID(WifiInfo wifiInfo) {
    try {
      return HookSwitch.isAllowed() ? wifiInfo.getBSSID() : null;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }
}
