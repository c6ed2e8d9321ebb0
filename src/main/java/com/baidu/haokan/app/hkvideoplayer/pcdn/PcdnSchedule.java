/*
 * Stores the begin and end hour and minute of a PCDN time window in PreferenceUtils2. Each getter
 * returns -1 when no value has been stored.
 */
package com.baidu.haokan.app.hkvideoplayer.pcdn;

import com.baidu.haokan.app.hkvideoplayer.utils.PreferenceUtils2;

public class PcdnSchedule {

    public static void setBeginHour(int value) {
        // Writes only when the value changes, which skips redundant preference writes. The other
        // setters use the same check, so storing -1 on an unset key writes nothing.
        if (value != getBeginHour()) {
            PreferenceUtils2.putInt("sp_pcdn_begin_hour", value);
        }
    }

    public static int getBeginHour() {
        return PreferenceUtils2.getInt("sp_pcdn_begin_hour", -1);
    }

    public static void setEndHour(int value) {
        if (value != getEndHour()) {
            PreferenceUtils2.putInt("sp_pcdn_end_hour", value);
        }
    }

    public static int getEndHour() {
        return PreferenceUtils2.getInt("sp_pcdn_end_hour", -1);
    }

    public static void setBeginMinute(int value) {
        if (value != getBeginMinute()) {
            PreferenceUtils2.putInt("sp_pcdn_begin_min", value);
        }
    }

    public static int getBeginMinute() {
        return PreferenceUtils2.getInt("sp_pcdn_begin_min", -1);
    }

    public static void setEndMinute(int value) {
        if (value != getEndMinute()) {
            PreferenceUtils2.putInt("sp_pcdn_end_min", value);
        }
    }

    public static int getEndMinute() {
        return PreferenceUtils2.getInt("sp_pcdn_end_min", -1);
    }
}
