package com.lorvidor.elvetor.placelib.utils;

import com.lorvidor.elvetor.placelib.PlaceAd;

public class AdEventReporter {
    public static void reportPlay(String arg0, long arg1, PlaceAd arg2) {
    }

    public static Object reportClick(String arg0, long arg1, PlaceAd arg2) {
        return null;
    }

    public static void reportPlay(String arg0, int arg1, PlaceAd arg2) {
    }

    public static void reportVideoError(PlaceAd arg0) {
    }
}
