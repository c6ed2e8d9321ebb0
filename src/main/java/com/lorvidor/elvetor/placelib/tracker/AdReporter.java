package com.lorvidor.elvetor.placelib.tracker;

import com.lorvidor.elvetor.placelib.PlaceAd;

public class AdReporter {
    public static void reportShow(PlaceAd arg0) {
    }

    public static void reportDismiss(PlaceAd arg0) {
    }
}
