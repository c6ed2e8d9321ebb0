package com.lorvidor.elvetor.placelib.callback;

import com.lorvidor.elvetor.placelib.PlaceAd;

public interface SplashAdListener {
    void onAdShown(PlaceAd ad);

    void onAdDismissed(PlaceAd ad);

    void onScreenAdDismiss();

    void onAdFailed(int error);

    void onAdShow(PlaceAd ad);

    void onAdDismiss(PlaceAd ad);

    void onAdSkip();

    void onAdState(int state);
}
