package com.lorvidor.elvetor.util;

import java.util.Date;

public class TimeUtil {
    public String formatTime(Date arg0) {
        return null;
    }

    public static Object format(long arg0) {
        return null;
    }
}
