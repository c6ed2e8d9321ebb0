package com.lorvidor.elvetor.util;

public class AppRouter {
    private static Object launchSource;

    public static void onSchemeLaunch() {
        // GEN
    }

    public static Object getLaunchSource() {
        return launchSource;
    }

    public static void clearLaunchSource() {
        // GEN
    }

    public static void markFromCategory() {
        // GEN
    }

    public static void markFromVc() {
        // GEN
    }

    public static void markFromH5() {
        // GEN
    }

    public static void markFromList() {
        // GEN
    }

    public static void markFromVcSearch() {
        // GEN
    }

    public static void markFromVcMoreAuto() {
        // GEN
    }

    public static void markFromVcRedPacket() {
        // GEN
    }

    public static void markFromPush() {
        // GEN
    }

    public static boolean hasPlaySource(FeedItemView arg0) {
        return false; // GEN
    }

    public static EMConstant.VideoPlaySource getPlaySource(FeedItemView arg0) {
        return null; // GEN
    }
}
