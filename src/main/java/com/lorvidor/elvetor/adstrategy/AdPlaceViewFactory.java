package com.lorvidor.elvetor.adstrategy;

import com.lorvidor.elvetor.adstrategy.AdScreenActivity.ActivityAdListener;

import android.app.Activity;
import android.content.Context;
import com.lorvidor.elvetor.placelib.PlaceAd;
import com.lorvidor.elvetor.placelib.views.BaseFeedPlaceView;
import java.lang.ref.WeakReference;

public class AdPlaceViewFactory {
    public static void init(Context arg0, boolean arg1) {
    }

    public static void showSplashAd(WeakReference<Activity> arg0, ActivityAdListener arg1) {
    }

    public static void preload(PlaceAd arg0) {
    }

    public static BaseFeedPlaceView create(Context arg0, PlaceAd arg1) {
        return null;
    }
}
