/*
 * Answers each query at call time from the application context, its resources and system services,
 * or from the app's activity tracker, caching nothing, so a rotation or a charger plugged in shows
 * on the next call.
 */
package com.baidu.haokan.ad.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.baidu.fc.sdk.AppState;
import com.baidu.haokan.ActivityTracker;
import com.baidu.haokan.Application;

/**
 * The app's and the screen's state as the ad SDK asks for it, read from the running app.
 */
public class AdAppState implements AppState {

    private static Context context() {
        return Application.get();
    }

    private static DisplayMetrics metrics() {
        return context().getResources().getDisplayMetrics();
    }

    @Override
    public boolean isBackground() {
        return !ActivityTracker.isForeground();
    }

    @Override
    public boolean isScreenOn() {
        PowerManager pm = (PowerManager) context().getSystemService(Context.POWER_SERVICE);
        // No PowerManager gives false; isInteractive counts the screen as on while the device is
        // ready for interaction.
        return pm != null && pm.isInteractive();
    }

    /** A large or larger screen. */
    @Override
    public boolean isTablet() {
        // The mask keeps only the size bits: small 1, normal 2, large 3, xlarge 4, so a normal
        // phone layout (2) gives false and an xlarge layout (4) gives true.
        int size = context().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    @Override
    public boolean isCharging() {
        // A null receiver registers nothing and only returns the last sticky battery broadcast.
        Intent battery = context().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging; with no broadcast the status stays -1, which gives
        // false.
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    @Override
    public Activity getTopActivity() {
        return ActivityTracker.getTopActivity();
    }

    @Override
    public float getScale() {
        // Density is a scale factor, e.g. 3.0 at 480 dpi, the 160-dpi baseline times three.
        return metrics().density;
    }

    /** When the app started (ms). */
    @Override
    public long getStartTime() {
        return Application.getStartTimetick();
    }

    @Override
    public int getDensityDpi() {
        return metrics().densityDpi;
    }

    @Override
    public int getHeight() {
        return metrics().heightPixels;
    }

    @Override
    public int getWidth() {
        return metrics().widthPixels;
    }

    @Override
    public int getOrientation() {
        // Configuration values: 1 portrait, 2 landscape.
        return context().getResources().getConfiguration().orientation;
    }

    @Override
    public String getCarrierName() {
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        String name = tm == null ? null : tm.getNetworkOperatorName();
        // A missing service or a null name becomes "", never null.
        return name == null ? "" : name;
    }

    @Override
    public String getLabel(int id) {
        return context().getString(id);
    }
}
