/*
 * Collects device, app and display facts from Android services once at construction and keeps
 * them, so getDeviceAddReq can build DeviceAddReq objects that differ only in qaid. Package name
 * and version come from PackageManager with fixed fallbacks, pcid from the application's channel
 * name when it is not null, the IMEI through HookSwitch, and resolution, density and dpi from the
 * default display's metrics. plat is always 1 here.
 */
package com.lorvidor.elvetor.network.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.privacy.HookSwitch;

@Deprecated
public class DeviceAddReqWrapper {

    private String udid;

    private String appName;    // nullable

    private String mPackage;    // nullable

    private String pcid = "default";     // nullable

    private String appVersion;    // nullable

    private String imei;     // nullable

    private int plat;

    private String manufacture;    // nullable

    private String brand;    // nullable

    private String model;    // nullable

    private String osVersion;    // nullable

    private String carrier;     // nullable

    private String resolution;    // nullable

    private String density;    // nullable

    private String dpi;    // nullable

    private Context context;

    PackageManager pm;

    TelephonyManager telephonyManager;

    @SuppressLint("MissingPermission")
    public DeviceAddReqWrapper(Context context, String udid) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        pm = context.getPackageManager();
        // Stays null if the package lookup throws; the else branch below then supplies fixed
        // values.
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Filled in place by getMetrics; the three display fields below are derived from it.
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(metrics);

        this.udid = udid;
        this.appName = context.getResources().getString(R.string.app_name);
        if (pi != null) {
            this.mPackage = pi.packageName;
            this.appVersion = pi.versionName;
        } else {
            this.mPackage = "com.lorvidor.elvetor";
            this.appVersion = "3.1.6";
        }

        String channelName = MainApplication.getInstance().getChannelName();
        // A null channel keeps the default pcid.
        if (channelName != null) {
            this.pcid = channelName;
        }

        this.imei = HookSwitch.getImei();
        this.plat = 1;
        this.manufacture = Build.MANUFACTURER;
        this.brand = Build.BRAND;
        this.model = Build.MODEL;
        this.osVersion = Build.VERSION.RELEASE;
        this.carrier = MainApplication.getInstance().getCarrierName();
        // Width first, e.g. 1080 by 2340 pixels gives 1080x2340.
        this.resolution = String.format("%dx%d", metrics.widthPixels, metrics.heightPixels);
        // e.g. density 2.75 gives 2.75, and densityDpi 440 gives 440 on the next line.
        this.density = Float.toString(metrics.density);
        this.dpi = Integer.toString(metrics.densityDpi);
    }

    /**
     * Each call makes a new request from the stored values plus qaid; the DeviceAddReq constructor
     * also computes cuid and caid each time.
     */
    public DeviceAddReq getDeviceAddReq(String qaid) {
        return new DeviceAddReq(udid, appName, mPackage, pcid, appVersion, imei, plat, manufacture, brand,
                model, osVersion, carrier, resolution, density, dpi, qaid);
    }
}
