/*
 * Static wrappers, each marked with Lancet @TargetClass and @Proxy for one platform telephony or
 * Wi-Fi getter, that call the real getter only when HookSwitch.isAllowed() is true. Otherwise they
 * return a neutral value: "" for the SIM serial and operator name, 0 for cell numbers and the IP,
 * null for Wi-Fi strings. Exceptions, including a null receiver object, are logged and produce the
 * same neutral value. SystemDetector calls these wrappers directly.
 */
package com.zalretor.android.lib.analysis.analyzer;

import android.net.wifi.WifiInfo;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.lorvidor.elvetor.privacy.HookSwitch;

import me.ele.lancet.base.annotations.Proxy;
import me.ele.lancet.base.annotations.TargetClass;

/**
 * The private constructor keeps this holder of static methods from being instantiated.
 */
class SystemDetectorHooks {
  private SystemDetectorHooks(){}
  /**
   * 获取ICCID
   */
  @TargetClass("android.telephony.TelephonyManager")
  @Proxy("getSimSerialNumber")
  static String proxyGetSimSerialNumber(TelephonyManager iPhoneManager){
    try {
      // The privacy switch is checked on every call, so a change to it takes effect for the next
      // lookup.
      return HookSwitch.isAllowed() ? iPhoneManager.getSimSerialNumber() : "";
    } catch (Exception e) {
      e.printStackTrace();
      return "";
    }
  }

  /**
   * 获取cid
   */
  @TargetClass("android.telephony.cdma.CdmaCellLocation")
  @Proxy("getBaseStationId")
  static int proxyGetBaseStationId(CdmaCellLocation cdmaCellLocation){
    try {
      // 0 both for a closed switch and for a failed call, so callers cannot tell these apart from
      // a real id of 0.
      return HookSwitch.isAllowed() ? cdmaCellLocation.getBaseStationId() : 0;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return 0;
  }

  /**
   * 获取GSM cid
   */
  @TargetClass("android.telephony.gsm.GsmCellLocation")
  @Proxy("getCid")
  static int proxyGetCid(GsmCellLocation gsmCellLocation){
    try {
      return HookSwitch.isAllowed() ? gsmCellLocation.getCid() : 0;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }


  @TargetClass("android.telephony.gsm.GsmCellLocation")
  @Proxy("getLac")
  static int proxyGetLac(GsmCellLocation gsmCellLocation){
    try {
      // Used by getCellId only for its side of the GSM lookup; the LAC returned is discarded
      // there.
      return HookSwitch.isAllowed() ? gsmCellLocation.getLac() : 0;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return 0;
  }

  /**
   * 获取NetworkId
   */
  @TargetClass("android.telephony.cdma.CdmaCellLocation")
  @Proxy("getNetworkId")
  static int proxyGetNetworkId(CdmaCellLocation cdmaCellLocation){
    try {
      return HookSwitch.isAllowed() ? cdmaCellLocation.getNetworkId() : 0;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return 0;
  }

  /**
   * 运营商
   */
  @TargetClass("android.telephony.TelephonyManager")
  @Proxy("getNetworkOperatorName")
  static String proxyGetNetworkOperatorName(TelephonyManager tm){
    try {
      return HookSwitch.isAllowed() ? tm.getNetworkOperatorName() : "";
    } catch (Exception e) {
      e.printStackTrace();
    }
    return "";
  }

  /**
   * 获取sid
   */
  @TargetClass("android.telephony.cdma.CdmaCellLocation")
  @Proxy("getSystemId")
  static int proxyGetSystemId(CdmaCellLocation cdmaCellLocation){
    try {
      return HookSwitch.isAllowed() ? cdmaCellLocation.getSystemId() : 0;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return 0;
  }


  /**
   * BSSID
   */
  @TargetClass("android.net.wifi.WifiInfo")
  @Proxy("getBSSID")
  static String proxyGetBSSID(WifiInfo wifiInfo){
    try {
      // null rather than "" here, so callers such as getWifiBSSID may pass null on to the record.
      return HookSwitch.isAllowed() ? wifiInfo.getBSSID() : null;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * IP地址
   */
  @TargetClass("android.net.wifi.WifiInfo")
  @Proxy("getIpAddress")
  static int proxyGetIpAddress(WifiInfo wifiInfo){
    try {
      return HookSwitch.isAllowed() ? wifiInfo.getIpAddress() : 0;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return 0;
  }

  /**
   * 获取Mac地址
   */
  @TargetClass("android.net.wifi.WifiInfo")
  @Proxy("getMacAddress")
  static String proxyGetMacAddress(WifiInfo wifiInfo){
    try {
      return HookSwitch.isAllowed() ? wifiInfo.getMacAddress() : null;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }


  /**
   * SSID
   */
 @TargetClass("android.net.wifi.WifiInfo")
  @Proxy("getSSID")
  static String proxyGetSSID(WifiInfo wifiInfo){
    try {
      return HookSwitch.isAllowed() ? wifiInfo.getSSID() : null;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

}
