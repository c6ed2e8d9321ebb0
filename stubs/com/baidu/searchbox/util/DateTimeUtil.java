// Stand-in for the maker's searchbox utility class com.baidu.searchbox.util.DateTimeUtil (not served);
// called members only.
package com.baidu.searchbox.util;

import java.util.Calendar;

public final class DateTimeUtil {
    private DateTimeUtil() {
    }

    /** Whether the two times (ms) fall on the same calendar day in the device's time zone. */
    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
