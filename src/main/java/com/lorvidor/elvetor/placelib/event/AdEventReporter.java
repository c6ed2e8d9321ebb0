package com.lorvidor.elvetor.placelib.event;

import com.lorvidor.elvetor.placelib.PlaceAd;
import java.util.Map;

public class AdEventReporter {
    public static void report(String arg0, Map<String,Object> arg1) {
    }

    public static void onAdReported(PlaceAd arg0) {
    }
}
