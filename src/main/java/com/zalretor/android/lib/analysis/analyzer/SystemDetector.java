/*
 * Gathers a snapshot of device, security, telephony, storage and network state into a
 * YiAnalyzer.Yii record when onDetect runs, mostly as 0/1 flags, raw strings or numbers. onDetect
 * calls third-party check utilities, DeviceUtils, DeviceProbe and the static helpers below in a
 * fixed order, and most helpers catch their own exceptions and fall back to a default such as "",
 * 0, an empty list or DEVICEINFO_UNKNOWN. Wi-Fi scan lists come from shared static state:
 * scanWifiNetworks registers a receiver and starts a scan, the receiver stores results in
 * mScanResults on a background task, and onDetect copies whatever is stored when it runs.
 * Telephony and Wi-Fi getters go through SystemDetectorHooks.
 */
package com.zalretor.android.lib.analysis.analyzer;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.lahm.library.AccessibilityServicesCheckUtil;
import com.lahm.library.EasyProtectorLib;
import com.lahm.library.EmulatorCheckCallback;
import com.lahm.library.EmulatorCheckUtil;
import com.lahm.library.SecurityCheckUtil;
import com.lahm.library.VirtualApkCheckUtil;
import com.lahm.library.VirtualCheckCallback;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.security.DeviceProbe;
import com.lorvidor.elvetor.commonlib.AppContextHolder;
import com.lorvidor.elvetor.commonlib.TaskExecutor;
import com.lorvidor.elvetor.ui.main.presenter.FourFeedPresenter;
import com.lorvidor.elvetor.util.DeviceUtils;
import com.lorvidor.elvetor.util.ScreenUtils;
import com.zalretor.android.lib.analysis.Detector;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Holds no instance state; the only shared state is the static Wi-Fi scan fields further down.
 */
public class SystemDetector implements Detector<YiAnalyzer.Yii> {


  public SystemDetector() {
  }

  @Override
  public void onDetect(YiAnalyzer.Yii analyzer) {
    // Boolean library results are stored as 1 for true and 0 for false, here and in the flags
    // below.
    analyzer.root = SecurityCheckUtil.getSingleInstance().isRoot() ? 1 : 0;
    analyzer.adbd = DeviceUtils.isAdbd(AppContextHolder.getContext());
    // Only the boolean returned by readSysProperty is stored; the string passed to the callback is
    // not kept.
    analyzer.emulator =
        EmulatorCheckUtil.getSingleInstance().readSysProperty(AppContextHolder.getContext(), new EmulatorCheckCallback() {
              @Override public void findEmulator(String s) {
                if (!TextUtils.isEmpty(s)) {
                  TextUtils.isEmpty(s);
                }
              }
            }) ? 1 : 0;
    analyzer.signature = DeviceUtils.getSignature();
    analyzer.vpn = DeviceUtils.isVpnActive(AppContextHolder.getContext()) ? 1 : 0;
    analyzer.simCard = DeviceUtils.hasSimCard(AppContextHolder.getContext()) ? 1 : 0;
    analyzer.processUid = DeviceUtils.getProcessUid(AppContextHolder.getContext());

    // All four virtual-app checks pass callbacks with empty bodies, so only their return values
    // reach the record.
    analyzer.multiPackageName = VirtualApkCheckUtil.getSingleInstance().checkByMultiApkPackageName(new VirtualCheckCallback() {
      @Override public void findSuspect() {
      }
    }) ? 1 : 0;
    analyzer.sameUid = VirtualApkCheckUtil.getSingleInstance().checkByHasSameUid(AppContextHolder.getContext(), new VirtualCheckCallback() {
      @Override public void findSuspect() {
      }
    }) ? 1 : 0;
    analyzer.originApk = VirtualApkCheckUtil.getSingleInstance().checkByOriginApkPackageName(AppContextHolder.getContext(), new VirtualCheckCallback() {
      @Override public void findSuspect() {
      }
    }) ? 1 : 0;
    analyzer.privatePath = VirtualApkCheckUtil.getSingleInstance().checkByPrivateFilePath(AppContextHolder.getContext(), new VirtualCheckCallback() {
      @Override public void findSuspect() {
      }
    }) ? 1 : 0;
    analyzer.accessibilityService = AccessibilityServicesCheckUtil.getSingleInstance()
        .hasOtherAccessibilityService(AppContextHolder.getContext(), AppContextHolder.getContext().getPackageName()) ? 1 : 0;

    analyzer.debugJAVA = EasyProtectorLib.checkIsDebug(AppContextHolder.getContext()) ? 1 : 0;
    // The DeviceProbe fallback runs only when the library reported 0, so a positive library result
    // is never overwritten.
    if (analyzer.debugJAVA < 1) {
      analyzer.debugJAVA = DeviceProbe.javaDebug(AppContextHolder.getContext());
    }
    analyzer.debugTrace = EasyProtectorLib.checkIsBeingTracedByJava() ? 1 : 0;
    analyzer.virtualApp = EasyProtectorLib.checkIsRunningInVirtualApk("", null) ? 1 : 0;
    analyzer.carrier = getCarrier(AppContextHolder.getContext());
    analyzer.cpuRate = getCpuRate();
    analyzer.cpuInfo = getCPUInfo();
    analyzer.totalRam = getTotalRam(AppContextHolder.getContext());
    analyzer.systemUp = getSystemUp();
    analyzer.lockScreenTime = getAutoLockScreenTime(AppContextHolder.getContext());
    analyzer.cellId = getCellId(AppContextHolder.getContext());
    analyzer.cellList = getCellIdList(AppContextHolder.getContext());
    try {
      // When no scan has completed yet, ssidList and bssidList are not assigned here and keep
      // whatever value they already had.
      if (null != mScanResults && mScanResults.size() > 0) {
        analyzer.ssidList = new ArrayList<>();
        analyzer.bssidList = new ArrayList<>();

        int idx = 0;
        for (ScanResult result : mScanResults) {
          // idx is tested before it is incremented, so entries 0 to 9 are added and the loop
          // breaks on the eleventh result; for example, 25 results give lists of 10.
          if (idx++ >= 10) {
            break;
          }
          analyzer.ssidList.add(result.SSID);
          analyzer.bssidList.add(result.BSSID);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Starts as "" so a lookup that throws stores an empty id; a null returned by getString is
    // stored as it is.
    String android_id = "";
    try {
      android_id = Settings.Secure
          .getString(AppContextHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    } catch (Exception e) {
      e.printStackTrace();
    }
    analyzer.android_id = android_id;
    analyzer.sdcardTotal = getSDTotalSize(AppContextHolder.getContext());
    analyzer.sdardAvailable = getSDAvailableSize(AppContextHolder.getContext());
    analyzer.runningApp = getRunningAppList(AppContextHolder.getContext());
    analyzer.ssid = getWifiSSID(AppContextHolder.getContext());
    analyzer.bssid = getWifiBSSID(AppContextHolder.getContext());
    analyzer.wifiMac = getWifiMac(AppContextHolder.getContext());
    analyzer.wifiIp = getWifiIp(AppContextHolder.getContext());

    // The DeviceProbe values are stored without a try block, so an exception from one of them
    // leaves the remaining fields below unset.
    analyzer.mapsFile = DeviceProbe.getMaps();
    analyzer.mask = DeviceProbe.getMask();
    analyzer.dirFile = DeviceProbe.getFile();
    analyzer.cppRoot = DeviceProbe.isR();
    analyzer.fingerPrint = DeviceProbe.getFingerprint();
    analyzer.desc = DeviceProbe.getDescription();
    analyzer.sensorList = DeviceProbe.getSensors(AppContextHolder.getContext());
    analyzer.monkey = DeviceProbe.checkMonkey(AppContextHolder.getContext());
    analyzer.screenWidth = ScreenUtils.getScreenWidth(MainApplication.getInstance());
    analyzer.screenHeight = ScreenUtils.getScreenHeight(MainApplication.getInstance());
    // Coordinates are read from static fields at this moment, so they hold whatever was last
    // assigned there, or the field default if nothing was.
    analyzer.lat = FourFeedPresenter.latitude;
    analyzer.lng = FourFeedPresenter.longitude;
  }

  /**
   * Returned by the meminfo parsers when no value is found, and used as the starting total RAM.
   */
  public static final int DEVICEINFO_UNKNOWN = -1;
  /**
   * Written by the receiver's background task and read by onDetect; null until the first
   * scan-results broadcast has been handled.
   */
  private static List<ScanResult> mScanResults = null;

  /**
   * Returns "" when the telephony lookup throws; the ICCID itself is read through the gated hook.
   */
  public static String getICCID(Context context) {
    String result = "";
    try {
      TelephonyManager iPhoneManager = (TelephonyManager) context
          .getSystemService(Context.TELEPHONY_SERVICE);
      result = SystemDetectorHooks.proxyGetSimSerialNumber(iPhoneManager);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Builds one line of text: the primary ABI, then lines from the start of /proc/cpuinfo with tabs
   * turned into spaces and lines containing "processor" left out.
   */
  public static String getCPUInfo() {
    StringBuffer info = new StringBuffer();
    try {
      Pattern pisces = Pattern.compile("");
      Pattern processor = Pattern.compile(":[ \\t]+pisces");
      info.append("");
      info.append(Build.CPU_ABI + " ");
      File cpuFile = new File("/proc/cpuinfo");
      if (cpuFile.exists()) {
        try {
          BufferedReader br = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
          String line;
          int lineCount = 0;

          // Reading stops at the first line shorter than 5 characters after trimming, such as the
          // blank line ending the first CPU block, or once a tenth line is read; lines containing
          // "processor" still count toward that limit.
          while ((line = br.readLine()) != null && line.trim().length() >= 5) {
            if (++lineCount > 9) {
              break;
            }
            if (!line.contains("processor")) {
              info.append(line.replace('\t', ' ') + " ");
            }
          }

          br.close();
        } catch (IOException e) {
          e.printStackTrace();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return info.toString();
  }

  /**
   * Gives total memory in bytes: MemoryInfo.totalMem on API 16 and above, otherwise the MemTotal
   * kB value from /proc/meminfo times 1024, and 0 if an unexpected exception escapes.
   */
  @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
  public static long getTotalRam(Context context) {
    try {
      long totalMemorySize = DEVICEINFO_UNKNOWN;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(outInfo);
        totalMemorySize = outInfo.totalMem;
      } else {
        try {
          FileInputStream in = new FileInputStream("/proc/meminfo");
          try {
            // Converts kB to bytes, e.g. 2048000 kB gives 2097152000; when parsing yields
            // DEVICEINFO_UNKNOWN the product is -1024.
            totalMemorySize = parseFileForValue("MemTotal", in) * 1024L;
          } finally {
            in.close();
          }
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
      return totalMemorySize;
    } catch (Exception e) {
      e.printStackTrace();
      return 0;
    }
  }

  /**
   * Does a single read of at most 1024 bytes, so only a label near the start of the file can be
   * found. At offset 0 and after each newline it compares bytes with textToMatch one by one; a
   * full match hands the position of the last matched byte to extractValue. A read of -1 skips the
   * loop and gives DEVICEINFO_UNKNOWN.
   */
  private static int parseFileForValue(String textToMatch, FileInputStream in) {
    byte[] buffer = new byte[1024];
    try {
      int len = in.read(buffer);
      for (int i = 0; i < len; i++) {
        // At offset 0 the comparison starts on that byte; after a newline it starts on the
        // following byte.
        if (buffer[i] == '\n' || i == 0) {
          if (buffer[i] == '\n') {
            i++;
          }
          for (int j = i; j < len; j++) {
            int k = j - i;
            if (buffer[j] != textToMatch.charAt(k)) {
              break;
            }
            if (k == textToMatch.length() - 1) {
              return extractValue(buffer, j);
            }
          }
        }
      }
    } catch (IOException e) {
      return DEVICEINFO_UNKNOWN;
    } catch (NumberFormatException e) {
      e.printStackTrace();
      return DEVICEINFO_UNKNOWN;
    }
    return DEVICEINFO_UNKNOWN;
  }

  /**
   * Scans forward from index on the same line for the first run of digits and parses it, e.g.
   * "MemTotal:  3875468 kB" gives 3875468. A line with no digit gives DEVICEINFO_UNKNOWN, and a
   * run too large for int throws NumberFormatException, which parseFileForValue turns into
   * DEVICEINFO_UNKNOWN.
   */
  private static int extractValue(byte[] buffer, int index) {
    while (index < buffer.length && buffer[index] != '\n') {
      if (Character.isDigit(buffer[index])) {
        int start = index;
        index++;
        while (index < buffer.length && Character.isDigit(buffer[index])) {
          index++;
        }
        // This constructor builds each char from the byte with a high byte of 0, so ASCII digits
        // map to the same characters.
        String digits = new String(buffer, 0, start, index - start);
        return Integer.parseInt(digits);
      }
      index++;
    }
    return DEVICEINFO_UNKNOWN;
  }

  public static long getSystemUp() {
    // Milliseconds since boot, not counting time spent in deep sleep.
    return SystemClock.uptimeMillis();
  }

  public static long getAutoLockScreenTime(Context context) {
    long time = 0;
    try {
      // Falls back to 5000 when the setting is absent; if the read throws, time stays 0.
      time = Settings.Secure
          .getLong(context.getContentResolver(), "lock_screen_lock_after_timeout",
              5000);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return time;
  }

  /**
   * On CDMA phones the base station id is returned, otherwise the GSM cell id. Network id, system
   * id and LAC are read through the hooks but their values are discarded, and any exception leaves
   * the result at 0.
   */
  public static int getCellId(Context context) {
    int cellId = 0;
    try {
      TelephonyManager mTelephonyManager = (TelephonyManager) context
          .getSystemService(Context.TELEPHONY_SERVICE);
      if (mTelephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
        CdmaCellLocation cdmaCellLocation = (CdmaCellLocation) mTelephonyManager.getCellLocation();
        cellId = SystemDetectorHooks.proxyGetBaseStationId(cdmaCellLocation);
        SystemDetectorHooks.proxyGetNetworkId(cdmaCellLocation);
        SystemDetectorHooks.proxyGetSystemId(cdmaCellLocation);
      } else {
        GsmCellLocation gsmCellLocation = (GsmCellLocation) mTelephonyManager.getCellLocation();
        cellId = SystemDetectorHooks.proxyGetCid(gsmCellLocation);
        SystemDetectorHooks.proxyGetLac(gsmCellLocation);
      }
    } catch (Exception e) {

    }
    return cellId;
  }

  public static List<Integer> getCellIdList(Context context) {
    // Returns a new empty list on every call.
    List<Integer> cids = new ArrayList<>();
    return cids;
  }

  /**
   * Operator name, or "" when the lookup throws; the hook also returns "" when the privacy switch
   * is closed.
   */
  public static String getCarrier(Context context) {
    String carrier = "";
    try {
      TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      carrier = SystemDetectorHooks.proxyGetNetworkOperatorName(tm);
    } catch (Exception e) {

    }
    return carrier;
  }

  /**
   * Runs "top -n 1" and parses only the first non-blank line. It splits on '%', takes the number
   * after "User" in the first part and the number after "System" in the second, and returns their
   * sum: "User 5%, System 3%, IOW 0%" gives 5 + 3 = 8. A first line of any other shape throws, and
   * the method returns 0.
   */
  public static int getCpuRate() {
    StringBuilder cpuInfo = new StringBuilder();
    int cpu_rate = 0;
    try {
      Process process = Runtime.getRuntime().exec("top -n 1");

      BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
      String line = null;
      do {
        line = reader.readLine();
        if (line != null) {
          if (line.trim().length() < 1) {
            // Inside a do-while, continue jumps to the loop condition; line is non-null, so
            // reading goes on to the next line.
            continue;
          }

          String[] CPUusr = line.split("%");
          cpuInfo.append("USER:" + CPUusr[0] + "\n");
          String[] CPUusage = CPUusr[0].split("User");
          String[] SYSusage = CPUusr[1].split("System");
          cpuInfo.append("CPU:" + CPUusage[1].trim() + " length:" + CPUusage[1].trim().length()
              + "\n");
          cpuInfo.append(
              "" + SYSusage[1].trim() + " length:" + SYSusage[1].trim().length() + "\n");

          int tempUsage = Integer.parseInt(CPUusage[1].trim());
          tempUsage += Integer.parseInt(SYSusage[1].trim());
          cpu_rate = tempUsage;
          return tempUsage;
        }
      } while (line != null);
    } catch (Exception e) {
    }
    return cpu_rate;
  }

  /**
   * Returns "" if the lookup throws; a null from the gated hook is returned unchanged.
   */
  public static String getWifiSSID(Context context) {
    String SSID = "";
    try {
      WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      SSID = SystemDetectorHooks.proxyGetSSID(wifiManager.getConnectionInfo());
    } catch (Exception e) {

    }
    return SSID;
  }

  public static String getWifiMac(Context context) {
    String macAdress = "";
    try {
      WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      macAdress = SystemDetectorHooks.proxyGetMacAddress(wifiManager.getConnectionInfo());
    } catch (Exception e) {
      e.printStackTrace();
    }
    return macAdress;
  }

  public static String getWifiBSSID(Context context) {
    String BSSID = "";
    try {
      WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      BSSID = SystemDetectorHooks.proxyGetBSSID(wifiManager.getConnectionInfo());
    } catch (Exception e) {

    }
    return BSSID;
  }

  public static String getWifiIp(Context context) {
    String ip = "";
    try {
      WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      ip = Formatter.formatIpAddress(
          SystemDetectorHooks.proxyGetIpAddress(wifiManager.getConnectionInfo()));
    } catch (Exception e) {

    }
    return ip;
  }

  /**
   * Set by scanWifiNetworks and used by the receiver to fetch results.
   */
  private static WifiManager wifi;
  /**
   * Acts only on the scan-results action; reading the results runs on a TaskExecutor task, which
   * stores them in mScanResults for onDetect to read. Exceptions here are swallowed.
   */
  private static BroadcastReceiver wifi_receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      try {
        String action = intent.getAction();
        if (action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
          TaskExecutor.getInstance().execute(() -> {
            mScanResults = wifi.getScanResults();
            int wifiSize = mScanResults.size();
            for (int i = 0; i < wifiSize; i++) {
            }
          });
        }
      } catch (Exception e) {

      }
    }
  };

  /**
   * The receiver is registered before startScan so the broadcast for this scan can be received;
   * every failure is silently ignored.
   */
  public static void scanWifiNetworks() {
    try {
      Context ctx = AppContextHolder.getContext();
      ctx.registerReceiver(wifi_receiver,
          new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
      wifi = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      wifi.startScan();
    } catch (Exception e) {

    }
  }

  /**
   * Meant to follow scanWifiNetworks; unregistering a receiver that is not registered throws
   * IllegalArgumentException, which is swallowed here.
   */
  public static void unRegisterScanWifiNetworks() {
    try {
      Context ctx = AppContextHolder.getContext();
      ctx.unregisterReceiver(wifi_receiver);
    } catch (Exception e) {
    }
  }


  /**
   * Returns block size times block count in bytes, e.g. 4096 × 1000000 = 4096000000; blockSize is
   * a long, so the product is computed in long and does not wrap at the int limit. Returns 0 if
   * StatFs fails.
   */
  public static long getSDTotalSize(Context context) {
    long blockSize = 0;
    try {

      File path = Environment.getExternalStorageDirectory();
      StatFs stat = new StatFs(path.getPath());
      blockSize = stat.getBlockSize();
      int totalBlocks = stat.getBlockCount();
      return blockSize * totalBlocks;
    } catch (Exception e) {
      return 0;
    }
  }

  /**
   * Same as getSDTotalSize but counts blocks available to the app, in bytes.
   */
  public static long getSDAvailableSize(Context context) {
    long availableBlocks = 0;
    long blockSize = 0;
    try {
      File path = Environment.getExternalStorageDirectory();
      StatFs stat = new StatFs(path.getPath());
      blockSize = stat.getBlockSize();
      availableBlocks = stat.getAvailableBlocks();
      return blockSize * availableBlocks;
    } catch (Exception e) {
      return 0;
    }
  }

  /**
   * Lists at most 10 running process names, skipping this app's own package prefix and names
   * starting with com.google, com.android, android.process or system. Any exception returns the
   * names collected so far.
   */
  public static List<String> getRunningAppList(Context context) {
    ActivityManager _activityManager;
    List<String> list = new ArrayList<String>();
    try {
      _activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      List<ActivityManager.RunningAppProcessInfo> appsList = _activityManager
          .getRunningAppProcesses();
      for (int i = 0; i < appsList.size(); i++) {
        if (appsList.get(i).processName.startsWith(context.getPackageName())) {
          continue;
        }

        if (appsList.get(i).processName.startsWith("com.google")) {
          continue;
        }

        if (appsList.get(i).processName.startsWith("com.android")) {
          continue;
        }

        if (appsList.get(i).processName.startsWith("android.process")) {
          continue;
        }

        if (appsList.get(i).processName.startsWith("system")) {
          continue;
        }

        list.add(appsList.get(i).processName);
        if (list.size() >= 10) {
          break;
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return list;
  }


}
