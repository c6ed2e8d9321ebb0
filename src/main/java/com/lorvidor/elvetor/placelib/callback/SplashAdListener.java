/*
 * Splash ad callbacks for shown, dismissed, skipped, failed with an int code and state changes;
 * each defaults to empty, so implementers override only what they need.
 */
package com.lorvidor.elvetor.placelib.callback;

import com.lorvidor.elvetor.placelib.PlaceAd;

public interface SplashAdListener {
    default void onAdShown(PlaceAd ad) {
    }

    default void onAdDismissed(PlaceAd ad) {
    }

    default void onScreenAdDismiss() {
    }

    default void onAdFailed(int error) {
    }

    default void onAdShow(PlaceAd ad) {
    }

    default void onAdDismiss(PlaceAd ad) {
    }

    default void onAdSkip() {
    }

    default void onAdState(int state) {
    }
}
