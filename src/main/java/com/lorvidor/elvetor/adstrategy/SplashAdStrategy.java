package com.lorvidor.elvetor.adstrategy;

import com.baidu.fc.sdk.AdEventListener;

import android.app.Activity;
import android.content.Context;
import com.lorvidor.elvetor.placelib.views.splash.SplashActiveView;
import java.lang.ref.WeakReference;

public class SplashAdStrategy {
    public static void init() {
        // GEN
    }

    public static long getAdTimeout(Context arg0) {
        return 0; // GEN
    }

    public static void loadSplashAd(WeakReference<Activity> arg0, AdEventListener arg1) {
        // GEN
    }

    public static void reportExposure(SplashActiveView arg0, boolean arg1) {
        // GEN
    }
}
