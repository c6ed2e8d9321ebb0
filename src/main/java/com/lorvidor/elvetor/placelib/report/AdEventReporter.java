/*
 * Static reporting entry points that take the PlaceAd together with details such as a click area
 * with its duration in seconds, a play-end action with its play time, or an event key with
 * parameters. Every body is empty, and reportClick returns null.
 */
package com.lorvidor.elvetor.placelib.report;

import com.lorvidor.elvetor.placelib.PlaceAd;

import java.util.Map;

public class AdEventReporter {
    public static void reportShow(PlaceAd placeAd) {
    }

    public static void reportDismiss(PlaceAd placeAd) {
    }

    public static void onReportClick(PlaceAd placeAd) {
    }

    public static void reportEvent(String arg0, int arg1, PlaceAd placeAd) {
    }

    public static void reportStart(PlaceAd placeAd) {
    }

    public static void reportPopupClose(PlaceAd placeAd) {
    }

    public static Object reportClick(String area, long durationSeconds, PlaceAd placeAd) {
        return null;
    }

    public static void reportPlayEnd(String action, long playDuration, PlaceAd placeAd) {
    }

    public static void report(String arg0, Map<String,Object> params) {
    }

    public static void onAdReported(PlaceAd placeAd) {
    }
}
