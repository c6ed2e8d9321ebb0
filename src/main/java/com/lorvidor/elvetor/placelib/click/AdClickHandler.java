/*
 * Receives ad show and click events with a context and a PlaceAd; getInstance builds a new handler
 * on each call, and all its methods do nothing.
 */
package com.lorvidor.elvetor.placelib.click;

import android.content.Context;
import com.lorvidor.elvetor.placelib.PlaceAd;

public interface AdClickHandler {
    public static AdClickHandler getInstance() {
        return new AdClickHandler() {
        };
    }

    default void onShow(Context arg0, PlaceAd arg1) {
    }

    default void onClick(Context arg0, PlaceAd arg1) {
    }

    default void onAdClick(Context arg0, PlaceAd arg1) {
    }

    default void handleClick(Context arg0, PlaceAd arg1) {
    }
}
