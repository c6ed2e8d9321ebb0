package com.lorvidor.elvetor.placelib.tracker;

import com.lorvidor.elvetor.placelib.PlaceAd;

public class AdReporter {
    public static void reportShow(PlaceAd arg0) {
        // GEN
    }

    public static void reportDismiss(PlaceAd arg0) {
        // GEN
    }
}
