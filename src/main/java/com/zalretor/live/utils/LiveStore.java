package com.zalretor.live.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalretor.android.lib.AppManger;

/**
 * The live module's stored settings, and the beauty-effect licence that the licence worker
 * downloads (null until one is loaded).
 */
public final class LiveStore {
    private static final String PREFS = "live_store";
    private static volatile byte[] licence;

    private LiveStore() {
    }

    public static SharedPreferences getPreferences() {
        return AppManger.getInstance().getApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void setLicence(byte[] bytes) {
        licence = bytes;
    }

    public static byte[] getLicence() {
        return licence;
    }
}
