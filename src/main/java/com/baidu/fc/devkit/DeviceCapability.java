package com.baidu.fc.devkit;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.WebSettings;

/**
 * The device signals that ad clicks carry for fraud checks. Each is 1 when the device shows it
 * and 0 when not; the app-life values count days.
 */
public class DeviceCapability {
    private static volatile Context sContext;

    private static void remember(Context context) {
        if (context != null && sContext == null) {
            sContext = context.getApplicationContext();
        }
    }

    private static int flag(boolean value) {
        return value ? 1 : 0;
    }

    /** An Android id is set. */
    public static int getUtoken(Context context) {
        remember(context);
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return flag(!TextUtils.isEmpty(id));
    }

    /** The app runs under its own user id. */
    public static int getUid(Context context) {
        remember(context);
        return flag(context.getApplicationInfo().uid == Process.myUid());
    }

    /** A VPN carries the traffic. */
    public static int getVtoken(Context context) {
        remember(context);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return 0;
        }
        Network network = cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        return flag(caps != null && caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN));
    }

    /** The phone state may be read. */
    public static int getImei(Context context) {
        remember(context);
        return flag(context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED);
    }

    /** A SIM is present. */
    public static int getImsi() {
        Context context = sContext;
        if (context == null) {
            return 0;
        }
        android.telephony.TelephonyManager tm =
                (android.telephony.TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return flag(tm != null && tm.getSimState() == android.telephony.TelephonyManager.SIM_STATE_READY);
    }

    /** The system web view's user agent can be read. */
    public static int getUa(Context context) {
        remember(context);
        try {
            return flag(!TextUtils.isEmpty(WebSettings.getDefaultUserAgent(context)));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The app's own preferences hold data. */
    public static int getPrefer(Context context) {
        remember(context);
        return flag(!context.getSharedPreferences(context.getPackageName() + "_preferences",
                Context.MODE_PRIVATE).getAll().isEmpty());
    }

    /** Days since the app was first installed. */
    public static int getApkLife() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : days(info.firstInstallTime);
    }

    /** Days since the app was last updated. */
    public static int getApkLife2() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : days(info.lastUpdateTime);
    }

    private static PackageInfo packageInfo() {
        Context context = sContext;
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static int days(long since) {
        return (int) Math.max(0, (System.currentTimeMillis() - since) / 86400000L);
    }
}
