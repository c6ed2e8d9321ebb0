package com.lorvidor.elvetor.commonlib;

import android.content.Context;

public class ConfigUtil {
    private static boolean autoRandomEntered;

    public static Object getConfigData(Context arg0) {
        return null; // GEN
    }

    public static Object getRecordTimeRange(Context arg0) {
        return null; // GEN
    }

    public static Object getSubtitleNewYearStyle(Context arg0) {
        return null; // GEN
    }

    public static boolean hasAutoRandomEntered() {
        return autoRandomEntered;
    }

    public static void setAutoRandomEntered(Context autoRandomEntered) {
        autoRandomEntered = autoRandomEntered;
    }

    public static Object getRandomRoomToast(Context arg0) {
        return null; // GEN
    }

    public static int getScrollDelaySeconds(Context arg0) {
        return 0; // GEN
    }
}
