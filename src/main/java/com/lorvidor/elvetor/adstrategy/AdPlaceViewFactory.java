/*
 * Groups static entry points for ad views. init, showSplashAd and preload do nothing with their
 * arguments, and create returns null, so a caller gets no view from it.
 */
package com.lorvidor.elvetor.adstrategy;

import com.lorvidor.elvetor.adstrategy.AdScreenActivity.ActivityAdListener;

import android.app.Activity;
import android.content.Context;
import com.lorvidor.elvetor.placelib.PlaceAd;
import com.lorvidor.elvetor.placelib.views.BaseFeedPlaceView;
import java.lang.ref.WeakReference;

public class AdPlaceViewFactory {
    public static void init(Context context, boolean arg1) {
    }

    public static void showSplashAd(WeakReference<Activity> activityRef, ActivityAdListener listener) {
    }

    public static void preload(PlaceAd placeAd) {
    }

    public static BaseFeedPlaceView create(Context context, PlaceAd placeAd) {
        return null;
    }
}
