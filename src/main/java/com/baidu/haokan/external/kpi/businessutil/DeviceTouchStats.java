/*
 * Collects device, network and touch signals into a JSON object, encodes it with DataEncoder and
 * stores the result under "atd" in a caller's JSON object. The touch fields are static state
 * shared across the app. bindTouchTracker writes them on each touch and addIframeRoll adds to
 * them; fillClientInfo reads them into the report and then resets them, so each report covers only
 * what happened since the previous one. fillDeviceInfo writes hardware and storage details under
 * the same "atd" key, so calling both methods on one object keeps only the later result.
 */
package com.baidu.haokan.external.kpi.businessutil;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.feature.privacy.PrivacyManager;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.MobileAdapter;
import com.baidu.haokan.app.hkvideoplayer.MobileAdapter.RomInfo;
import com.baidu.haokan.external.kpi.KpiUtils;
import com.baidu.haokan.external.lbs.LocationCacheManager;
import com.baidu.haokan.external.lbs.LocationEntity;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.rm.utils.DataEncoder;
import com.baidu.rm.utils.NotchUtils;
import com.baidu.sofire.ac.FH;

import java.io.File;

import org.json.JSONObject;

/**
 * 手机重要数据采集类。当前接入了MAC地址
 */
public class DeviceTouchStats {

    /**
     * View-relative coordinates from getX/getY at the last ACTION_DOWN, truncated to int.
     */
    public static int clickX;
    public static int clickY;
    /**
     * Screen coordinates from getRawX/getRawY at the same ACTION_DOWN.
     */
    public static int touchRawX;
    public static int touchRawY;
    /**
     * Running sum of every value passed to addIframeRoll since the last successful fillClientInfo.
     */
    public static int iframeRoll;
    /** The top offset in the list of the feed item that last started playing. */
    public static int topOffset;

    /**
     * Integer.MAX_VALUE means "unset". While it holds this value, player_height is left out of the
     * report, and fillClientInfo restores it after each report.
     */
    public static int playerHeight = Integer.MAX_VALUE;

    /**
     * Milliseconds from the last ACTION_DOWN to the following ACTION_UP. fillClientInfo resets it
     * but does not put it into the report.
     */
    public static long touchDuration;

    /**
     * Wall-clock milliseconds at the last ACTION_DOWN. ACTION_UP sets it back to 0.
     */
    public static long startTime;

    public static long getStartTime() {
        return startTime;
    }

    /**
     * videoEntity is not read here. If any step throws, the exception is printed, nothing is
     * written to jsonObject, and the resets at the end are skipped, so the touch values carry over
     * to the next call.
     */
    public static void fillClientInfo(JSONObject jsonObject, VideoEntity videoEntity) {
        try {
            JSONObject extJson = new JSONObject();

            LocationCacheManager locationManager = LocationCacheManager.getInstance(Application.get());
            // A null location makes the gps puts throw; the catch absorbs this and the whole
            // report is dropped.
            LocationEntity locationEntity = locationManager.getLocation();

            extJson.put("mac_addr", KpiUtils.getMacAddress(Application.get().getApplicationContext()));
            extJson.put("ssid", getSSID());
            extJson.put("root", NotchUtils.isRoot());
            extJson.put("usb_debug", NotchUtils.isDeveloperMode());
            extJson.put("cpu", getCpuAbi());
            extJson.put("bssid", getBSSID());
            extJson.put("battery", getBatteryPercent());
            extJson.put("ppi", getPpi());
            extJson.put("simstat", getSimStatus());
            extJson.put("charge", getChargeStatus());
            extJson.put("click_x", clickX);
            extJson.put("click_Y", clickY);
            extJson.put("touch_x", touchRawX);
            extJson.put("touch_y", touchRawY);
            extJson.put("iframe_roll", iframeRoll);

            extJson.put("gps_x", locationEntity.getLongitude());
            extJson.put("gps_y", locationEntity.getLatitude());
            // Always an empty string.
            extJson.put("gps_r", "");

            extJson.put("zid", FH.gzfi(Application.get(),LoginController.getUID(),2100,null));

            if(playerHeight != Integer.MAX_VALUE){
                extJson.put("player_height", playerHeight);
            }

            // The encoded bytes become a String through the platform default charset. Any earlier
            // "atd" value in jsonObject is replaced.
            jsonObject.put("atd", new String(DataEncoder.encode(extJson.toString().getBytes())));

            // The reset runs only after encoding succeeds. startTime is not cleared here.
            clickX = 0;
            clickY = 0;
            touchDuration = 0;
            touchRawX = 0;
            touchRawY = 0;
            iframeRoll = 0;
            playerHeight = Integer.MAX_VALUE;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "0" only for absent or unknown SIM states. Any other state, such as locked or not
     * ready, returns "1".
     */
    public static String getSimStatus() {
        TelephonyManager telephonyManager = (TelephonyManager) Application.get().getSystemService(Context
                .TELEPHONY_SERVICE);
        int type = telephonyManager.getSimState();
        if (type == TelephonyManager.SIM_STATE_ABSENT || type == TelephonyManager.SIM_STATE_UNKNOWN) {
            return "0";
        }
        return "1";
    }

    public static String getPpi() {
        DisplayMetrics displayMetrics = Application.get().getApplicationContext().getResources().getDisplayMetrics();
        // Density in dpi as text, for example 480 gives "480".
        return String.valueOf(displayMetrics.densityDpi);
    }

    public static String getResolution() {
        Context mContext = Application.get().getApplicationContext();
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // Joined with a multiplication sign, for example "1080×2340". The values follow the
        // current orientation.
        return displayMetrics.widthPixels + "\u00d7" + displayMetrics.heightPixels;
    }

    /**
     * 获取SSID值
     */
    public static String getSSID() {
        // Until the privacy check passes, returns "" without querying Wi-Fi. After it passes, the
        // SSID comes back as the platform gives it, and for UTF-8 names that includes surrounding
        // double quotes.
        if (!PrivacyManager.isClicked()) {
            return "";
        }
        Context mContext = Application.get().getApplicationContext();
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        return info.getSSID();
    }

    /**
     * 获取BSSID值
     */
    public static String getBSSID() {
        // Same privacy gate as getSSID. Returns "" before consent.
        if (!PrivacyManager.isClicked()) {
            return "";
        }
        Context mContext = Application.get().getApplicationContext();
        WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        return info.getBSSID();
    }

    public static String getCpuAbi() {
        // Both branches overwrite this initial value.
        String abi = "unknow";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            abi = Build.CPU_ABI;
        } else {
            // The first entry of SUPPORTED_ABIS is the device's most preferred ABI.
            abi = Build.SUPPORTED_ABIS[0];
        }
        return abi;
    }

    public static String getBatteryPercent() {
        Context mContext = Application.get().getApplicationContext();
        IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        // Passing a null receiver only returns the last sticky battery broadcast; nothing stays
        // registered.
        Intent intent = mContext.registerReceiver(null, filter);
        int level = intent.getIntExtra("level", 0);
        int scale = intent.getIntExtra("scale", 100);

        // Integer percentage, for example level 37 and scale 50 give 74. getBatteryLevel below
        // does the same computation but returns 0 when no sticky intent is available.
        return String.valueOf(level * 100 / scale);
    }

    public static int getBatteryLevel() {
        Context mContext = Application.get().getApplicationContext();
        IntentFilter filter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        Intent intent = mContext.registerReceiver(null, filter);
        if (intent == null) {
            return 0;
        }
        int level = intent.getIntExtra("level", 0);
        int scale = intent.getIntExtra("scale", 100);
        return level * 100 / scale;
    }

    public static String getChargeStatus() {
        Context mContext = Application.get().getApplicationContext();
        IntentFilter intentFilter = new IntentFilter("android.intent.action.BATTERY_CHANGED");
        Intent batteryStatus = mContext.registerReceiver(null, intentFilter);
        // A missing extra counts as not charging.
        int status = batteryStatus.getIntExtra("status", BatteryManager.BATTERY_STATUS_NOT_CHARGING);
        // Only the not-charging status gives "0". Charging, full, discharging and unknown all give
        // "1".
        if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
            return "0";
        }
        return "1";
    }

    public static void bindTouchTracker(View view) {
        // Replaces any OnTouchListener already set on the view.
        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    startTime = System.currentTimeMillis();
                    clickX = (int) event.getX();
                    clickY = (int) event.getY();
                    touchRawX = (int) event.getRawX();
                    touchRawY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Elapsed time since the matching ACTION_DOWN.
                    long duration = System.currentTimeMillis() - getStartTime();
                    touchDuration = duration;
                    startTime = 0;
                    break;
                default:
                    break;
                }
                // Returning false leaves the event unconsumed, so the view's own touch and click
                // handling still runs.
                return false;
            }
        });
    }

    public static void addIframeRoll(int roll) {
        // Added, not assigned, so several scrolls before one report add up.
        iframeRoll += roll;
    }

    public static void fillDeviceInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        try {
            File root = Environment.getDataDirectory();
            StatFs sf = new StatFs(root.getPath());
            long blockSize = sf.getBlockSize();
            long blockCount = sf.getBlockCount();
            long availCount = sf.getAvailableBlocks();
            // Sizes are in KiB and computed in long. For example, a block size of 4096 and
            // 1,000,000 blocks gives 4,000,000.
            long storageSize = blockCount * blockSize / 1024;
            long availableSize = availCount * blockSize / 1024;
            JSONObject extJson = new JSONObject();
            RomInfo romInfo = MobileAdapter.getRomInfo();
            // For example, ROM name "X" and version "12" give "X_12".
            extJson.put("rom_version", romInfo.getRomName() + "_" + romInfo.romVersion);
            extJson.put("manufacture", Build.BRAND);
            extJson.put("device", Build.DEVICE);
            extJson.put("storage", storageSize);
            extJson.put("available_storage", availableSize);
            extJson.put("board", Build.BOARD);
            extJson.put("hardware", Build.HARDWARE);
            extJson.put("display", Build.DISPLAY);
            extJson.put("cpu_model", getCpuAbi());
            extJson.put("physical_resolution", getResolution());

            jsonObject.put("atd", new String(DataEncoder.encode(extJson.toString().getBytes())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
