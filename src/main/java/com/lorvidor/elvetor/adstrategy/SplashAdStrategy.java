package com.lorvidor.elvetor.adstrategy;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorvidor.dfn.sdk.ad.PlaybackCallbackParam;
import com.lorvidor.elvetor.placelib.callback.SplashAdListener;
import com.lorvidor.elvetor.placelib.views.splash.SplashActiveView;

import java.lang.ref.WeakReference;

/**
 * The splash screen's ad: how long the splash waits for one, and its loading. The ad networks are
 * not rebuilt (a plain stand-in), so no splash ad is ever filled: the listener hears
 * ERROR_NO_FILL and the splash goes on to the home screen.
 */
public class SplashAdStrategy {
    /** No ad was filled. */
    public static final int ERROR_NO_FILL = 1;

    private static final long AD_TIMEOUT_MS = 3000L;

    public static void init() {
    }

    public static long getAdTimeout(Context context) {
        return AD_TIMEOUT_MS;
    }

    public static void loadSplashAd(WeakReference<Activity> activity, SplashAdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailed(ERROR_NO_FILL));
    }

    public static void reportExposure(SplashActiveView view, PlaybackCallbackParam adData) {
    }
}
