package com.lorvidor.elvetor.commonlib;

import android.content.Context;
import com.zalretor.android.lib.core.base.param.config.BaseConfig;

public class ConfigUtil {
    private static boolean autoRandomEntered;
    private BaseConfig[] config;

    public static com.lorvidor.elvetor.commonlib.ConfigUtil getConfigData(Context arg0) {
        return null; // GEN
    }

    public static com.lorvidor.elvetor.commonlib.ConfigUtil getRecordTimeRange(Context arg0) {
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

    public BaseConfig[] getConfig() {
        return config;
    }

    public String[] split(String arg0) {
        return null; // GEN
    }
}
