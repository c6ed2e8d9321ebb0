package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public class DebugSettings {
    private static boolean hotTopicEnabled;

    public static boolean isFourFeedEnabled(Context arg0) {
        return false; // GEN
    }

    public static void setFourFeedEnabled(Context arg0, boolean arg1) {
        // GEN
    }

    public static int getLogTestState(Context arg0) {
        return 0; // GEN
    }

    public static void setLogTestEnabled(Context arg0, boolean arg1) {
        // GEN
    }

    public static int getLogSendState(Context arg0) {
        return 0; // GEN
    }

    public static void setLogSendEnabled(Context arg0, boolean arg1) {
        // GEN
    }

    public static int getSplashState(Context arg0) {
        return 0; // GEN
    }

    public static void setSplashEnabled(Context arg0, boolean arg1) {
        // GEN
    }

    public static Object bdDnsEnabled; // GEN

    public static int getProductionState(Context arg0) {
        return 0; // GEN
    }

    public static void setProductionEnabled(Context arg0, boolean arg1) {
        // GEN
    }

    public static int getLeakCanaryState(Context arg0) {
        return 0; // GEN
    }

    public static void setLeakCanaryEnabled(Context arg0, boolean arg1) {
        // GEN
    }

    public static int getPlayDiffState(Context arg0) {
        return 0; // GEN
    }

    public static void setPlayDiffEnabled(Context arg0, boolean arg1) {
        // GEN
    }

    public static int getEnvEncryptState(Context arg0) {
        return 0; // GEN
    }

    public static void setEnvEncryptEnabled(Context arg0, boolean arg1) {
        // GEN
    }

    public static boolean isUgcVideoVolumeOn(Context arg0) {
        return false; // GEN
    }

    public static void setUgcVideoVolumeOn(Context arg0, boolean arg1) {
        // GEN
    }

    public static boolean isHotTopicEnabled() {
        return hotTopicEnabled;
    }

    public static void setHotTopicEnabled(boolean hotTopicEnabled) {
        hotTopicEnabled = hotTopicEnabled;
    }

    public static boolean isFeedRequestEnabled(Context arg0) {
        return false; // GEN
    }

    public static void setFeedRequestEnabled(Context arg0, boolean arg1) {
        // GEN
    }
}
