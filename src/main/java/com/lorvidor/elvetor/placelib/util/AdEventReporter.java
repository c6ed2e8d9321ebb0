package com.lorvidor.elvetor.placelib.util;

import com.lorvidor.elvetor.placelib.PlaceAd;

public class AdEventReporter {
    public static void reportPlay(String arg0, long arg1, PlaceAd arg2) {
    }

    public static void reportClick(String arg0, long arg1, PlaceAd arg2) {
    }

    public static void reportVideoError(PlaceAd arg0) {
    }
}
