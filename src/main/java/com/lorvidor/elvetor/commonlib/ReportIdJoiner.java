package com.lorvidor.elvetor.commonlib;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

/** Small text helpers of the report and feed screens (see NumberFormatter for the formats). */
public class ReportIdJoiner {
    /** The ids joined with commas: [1, 5, 7] gives "1,5,7"; none gives "". */
    public static String join(List<Integer> ids) {
        if (ids == null || ids.isEmpty()) {
            return "";
        }
        return TextUtils.join(",", ids);
    }

    public static boolean isLatestVersion(Context context, String suggested, String installed) {
        return NumberFormatter.isLatestVersion(context, suggested, installed);
    }

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static String formatTime(long time) {
        return NumberFormatter.formatTime(time);
    }

    public static String formatCount(long count) {
        return NumberFormatter.format(count);
    }

    public static String formatCount(int count) {
        return NumberFormatter.format(count);
    }
}
