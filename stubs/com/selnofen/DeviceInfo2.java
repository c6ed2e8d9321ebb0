// Stand-in for the TV stream SDK that com.selnofen.media.ThinkoPlayer and SdkEnvironment sit on (its
// P2P engine, reporting and server client are not served and not here). Called members only.
package com.selnofen;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The app key (manifest meta-data "SELNOFEN_APPKEY", or the one set), carrier, device id, network. */
public final class DeviceInfo2 {
    private static String appKey;

    private DeviceInfo2() {
    }

    public static String getAppKey(Context context) {
        if (appKey != null) {
            return appKey;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("SELNOFEN_APPKEY");
        } catch (Exception e) {
            return null;
        }
    }

    public static void setAppKey(String key) {
        appKey = key;
    }

    /** No telephony is read: the carrier is unknown. */
    public static String getCarrier(Context context) {
        return "";
    }

    /** No device id is read (a privacy-bound id): empty. */
    public static String getImei() {
        return "";
    }

    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }
}
