/*
 * Reads facts about the installed app and the device from Android's package manager, secure
 * settings and connectivity service, querying them again on every call. A lookup that can fail
 * returns a neutral value instead of throwing: "" for texts, 0 for the version code, NETWORK_NONE
 * without a connection. The watermark and slogan getters return the app label as well.
 */
package com.lorvidor.elvetor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

/** The app's name, version, channel and the device's network state, for requests and texts. */
public class AppInfoUtil {
    /** Network states: none, Wi-Fi, mobile. */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;

    public static String getAppName(Context context) {
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? "" : label.toString();
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings can report no id, so callers get "" rather than null.
        return id == null ? "" : id;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Returns null when the package manager cannot find the app's own package; the version getters
     * turn that into 0 or "".
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        // versionName may be missing from the manifest, so a null gives "" just like a failed
        // lookup.
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getNetworkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and the absence of an active network both count as no connection.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A network that exists but is not yet connected also gives NETWORK_NONE.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than Wi-Fi, ethernet for example, reports NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    public static int getNetworkType(Context context) {
        // Returns exactly the same value as getNetworkState.
        return getNetworkState(context);
    }

    /** The watermark shown over live video: the app's name. */
    public static String getWatermark(Context context) {
        return getAppName(context);
    }

    public static String getWatermarkText(Context context) {
        return getAppName(context);
    }

    /** The channel the build was published through, from the manifest's UMENG_CHANNEL. */
    public static String getChannel(Context context) {
        try {
            android.os.Bundle meta = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // Meta-data values can be numbers, so String.valueOf is used; a numeric channel 1001
            // gives "1001".
            Object channel = meta == null ? null : meta.get("UMENG_CHANNEL");
            return channel == null ? "" : String.valueOf(channel);
        } catch (PackageManager.NameNotFoundException e) {
            // A missing meta block, a missing key or an unknown package all give "".
            return "";
        }
    }

    /**
     * The slogan is the app label, the same as the watermark.
     */
    public static String getSlogan(Context context) {
        return getAppName(context);
    }
}
