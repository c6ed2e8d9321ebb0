/*
 * Static accessors of a few config values: the random-room toast text comes through AppConfig2,
 * and a process-wide flag records whether a random room was auto-entered.
 */
package com.lorvidor.elvetor.commonlib;

import android.content.Context;
import com.zalretor.android.lib.core.base.param.config.BaseConfig;

public class ConfigUtil {
    private static boolean autoRandomEntered;
    private BaseConfig[] config;

    public static com.lorvidor.elvetor.commonlib.ConfigUtil getConfigData(Context context) {
        return null;
    }

    public static com.lorvidor.elvetor.commonlib.ConfigUtil getRecordTimeRange(Context context) {
        return null;
    }

    public static Object getSubtitleNewYearStyle(Context context) {
        return null;
    }

    public static boolean hasAutoRandomEntered() {
        return autoRandomEntered;
    }

    public static void setAutoRandomEntered(Context autoRandomEntered) {
        // Any call sets the flag true whatever the argument; nothing in this class clears it, so
        // hasAutoRandomEntered stays true until the process ends.
        ConfigUtil.autoRandomEntered = true;
    }

    /** The toast shown when a random group room is entered (cloud setting). */
    public static String getRandomRoomToast(Context context) {
        return AppConfig2.getRandomEnterTip(context);
    }

    public static int getScrollDelaySeconds(Context context) {
        return 0;
    }

    public BaseConfig[] getConfig() {
        return config;
    }

    public String[] split(String arg0) {
        return null;
    }
}
