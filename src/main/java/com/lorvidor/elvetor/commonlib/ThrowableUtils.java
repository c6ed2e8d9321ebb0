package com.lorvidor.elvetor.commonlib;

public class ThrowableUtils {
    public static String getErrorMessage(Throwable arg0) {
        return null;
    }
}
