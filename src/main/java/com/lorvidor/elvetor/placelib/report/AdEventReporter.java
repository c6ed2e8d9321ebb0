package com.lorvidor.elvetor.placelib.report;

import com.lorvidor.elvetor.placelib.PlaceAd;

import java.util.Map;

public class AdEventReporter {
    public static void reportShow(PlaceAd arg0) {
    }

    public static void reportDismiss(PlaceAd arg0) {
    }

    public static void onReportClick(PlaceAd arg0) {
    }

    public static void reportEvent(String arg0, int arg1, PlaceAd arg2) {
    }

    public static void reportStart(PlaceAd arg0) {
    }

    public static void reportPopupClose(PlaceAd arg0) {
    }

    public static Object reportClick(String arg0, long arg1, PlaceAd arg2) {
        return null;
    }

    public static void reportPlayEnd(String arg0, long arg1, PlaceAd arg2) {
    }

    public static void report(String arg0, Map<String,Object> arg1) {
    }

    public static void onAdReported(PlaceAd arg0) {
    }
}
