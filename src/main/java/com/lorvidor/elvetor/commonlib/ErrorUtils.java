package com.lorvidor.elvetor.commonlib;

import com.bumptech.glide.load.engine.GlideException;

public class ErrorUtils {
    public static String getErrorInfo(GlideException arg0) {
        return null;
    }

    public static String getErrorInfo(Throwable arg0) {
        return null;
    }

    public static String getErrorMessage(Throwable arg0) {
        return null;
    }

    public static String getMessage(Throwable arg0) {
        return null;
    }

    public static String getMessage(GlideException arg0) {
        return null;
    }
}
