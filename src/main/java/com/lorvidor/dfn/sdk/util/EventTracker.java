package com.lorvidor.dfn.sdk.util;

import com.lorvidor.dfn.sdk.bean.AdEventData;

public class EventTracker {
    public static void trackEvent(String arg0, String arg1, AdEventData arg2) {
        // GEN
    }

    public static void trackEvent(String arg0, String arg1, String arg2, long arg3, long arg4, String arg5) {
        // GEN
    }

    public static void track(String arg0, String arg1, AdEventData arg2) {
        // GEN
    }

    public static void track(String arg0, String arg1, long arg2, AdEventData arg3) {
        // GEN
    }

    public static void trackEventDetail(String arg0, String arg1, Object arg2, Object arg3, int arg4, Object arg5) {
        // GEN
    }
}
