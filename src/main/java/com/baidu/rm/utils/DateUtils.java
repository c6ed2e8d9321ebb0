package com.baidu.rm.utils;

import java.util.Calendar;

/**
 * Calendar helpers.
 */
public class DateUtils {

    /** Days in a month, month counted from 1. */
    public static int getDaysInMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, year);
        c.set(Calendar.MONTH, month - 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}
