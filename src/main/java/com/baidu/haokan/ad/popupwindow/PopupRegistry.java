/*
 * Process-wide static state for download popups and notifications. It holds the popup and
 * notification maps keyed by AdDownload, created lazily by their put and get accessors. It also
 * holds the showing flag, the screen orientation and the click-debounce timestamp read and written
 * by CollectionPopupExitListener. It decides whether popups are enabled for this device by AND-ing
 * a brand bit against a bitmask from AdConfig. It registers the click receiver once per process
 * and offers small date and file-existence helpers.
 */
package com.baidu.haokan.ad.popupwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Environment;

import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdDownload;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class PopupRegistry {

    //注册弹窗监听的广播
    public static BroadcastReceiver installReceiver;
    //弹窗是否正在显示
    public static boolean popupShowing = false;
    //弹窗使用时机点的屏幕方向
    public static int screenOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Time in milliseconds of the last click broadcast the listener handled. It is written
     * directly by CollectionPopupExitListener.
     */
    public static long lastReceiveTime;

    /**
     * Both maps are null until the first put or get call creates them.
     */
    public static HashMap<AdDownload, AdDownloadPopup> popups;
    public static HashMap<AdDownload, AdDownloadNotification> popupHolders;

    public static long getLastReceiveTime() {
        return lastReceiveTime;
    }

    public static void putPopupHolder(AdDownload adDownload, AdDownloadNotification notification) {
        if (popupHolders == null) {
            popupHolders = new HashMap<>();
        }
        popupHolders.put(adDownload, notification);
    }

    public static HashMap<AdDownload, AdDownloadNotification> getPopupHolders() {
        if (popupHolders == null) {
            popupHolders = new HashMap<AdDownload, AdDownloadNotification>();
        }
        return popupHolders;
    }

    public static void putPopup(AdDownload adDownload, AdDownloadPopup popup) {
        if (popups == null) {
            popups = new HashMap<>();
        }
        popups.put(adDownload, popup);
    }

    public static HashMap<AdDownload, AdDownloadPopup> getPopups() {
        if (popups == null) {
            popups = new HashMap<>();
        }
        return popups;
    }

    public static boolean isPopupShowing() {
        return popupShowing;
    }

    public static void setPopupShowing(boolean show) {
        popupShowing = show;
    }

    public static int getScreenOrientation() {
        return screenOrientation;
    }

    /**
     * For example, a config of 5 enables bits 1 and 4: a device of type 4 gives 5 & 4 = 4, so
     * true, while type 2 gives 0, so false. A brand with type 0 is never supported.
     */
    public static boolean isDeviceTypeSupported() {
        int config = AdConfig.getInstance().getNotificationPopupWindowSwitch();
        int deviceType = getDeviceType();
        return (config & deviceType) > 0;
    }

    /**
     * Checks manufacturer and brand in the order oppo, vivo, xiaomi, huawei, and returns the first
     * match's single bit. Unlisted brands return 0.
     */
    public static int getDeviceType() {
        int deviceType = 0;
        if (Build.MANUFACTURER.toLowerCase().contains("oppo")
            || Build.BRAND.toLowerCase().contains("oppo")) {
            deviceType = 1;
        } else if (Build.MANUFACTURER.toLowerCase().contains("vivo")
            || Build.BRAND.toLowerCase().contains("vivo")) {
            deviceType = 2;
        } else if (Build.MANUFACTURER.toLowerCase().contains("xiaomi")
            || Build.BRAND.toLowerCase().contains("xiaomi")) {
            deviceType = 4;
        } else if (Build.MANUFACTURER.toLowerCase().contains("huawei")
            || Build.BRAND.toLowerCase().contains("huawei")) {
            deviceType = 8;
        }
        return deviceType;
    }

    public static void setScreenOrientation(int orientation) {
        screenOrientation = orientation;
    }

    /**
     * installReceiver is assigned before registration is attempted. Later calls therefore return
     * early even if registerReceiver threw.
     */
    public static void registerInstallReceiver(Context context) {
        if (installReceiver != null) {
            return;
        }
        installReceiver = new CollectionPopupExitListener();
        IntentFilter filter = new IntentFilter();
        filter.addAction("download_pause_switch_image");
        filter.addAction("install_open_switch_button");
        filter.addAction("install_open_switch_icon");
        filter.addAction("install_open_switch_other_area");
        try {
            // From API 33 on, the receiver is registered as not exported. Below that, only senders
            // holding the package-specific permission can deliver these broadcasts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(installReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(installReceiver, filter, getOwnBroadcastPermission(context), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String getOwnBroadcastPermission(Context context) {
        // The permission name is the package name with a fixed suffix, so it differs per app.
        return context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
    }

    public static String getDate() {
        // The pattern starts with a space, so the result is a space followed by a four-digit year,
        // two-digit month and two-digit day, separated by dots.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(" yyyy.MM.dd", Locale.SIMPLIFIED_CHINESE);
        return simpleDateFormat.format(new Date(System.currentTimeMillis()));
    }

    public static boolean isAppDataDirExists(String pkg) {
        // Builds the path <external storage>/Android/data/<pkg> and reports whether it exists.
        StringBuffer sb = new StringBuffer();
        sb.append(Environment.getExternalStorageDirectory())
            .append("/Android/data/")
            .append(pkg);
        File file = new File(sb.toString());
        return file.exists();
    }
}
