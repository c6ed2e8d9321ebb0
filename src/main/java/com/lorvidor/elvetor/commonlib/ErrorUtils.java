package com.lorvidor.elvetor.commonlib;

import com.bumptech.glide.load.engine.GlideException;

/**
 * The text of an error for the logs: getErrorInfo names the error's class and message, the
 * message getters answer its message (its class name when it has none); "" for no error.
 */
public class ErrorUtils {
    public static String getErrorInfo(GlideException e) {
        return getErrorInfo((Throwable) e);
    }

    public static String getErrorInfo(Throwable e) {
        return e == null ? "" : e.toString();
    }

    public static String getErrorMessage(Throwable e) {
        if (e == null) {
            return "";
        }
        return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
    }

    public static String getMessage(Throwable e) {
        return getErrorMessage(e);
    }

    public static String getMessage(GlideException e) {
        return getErrorMessage(e);
    }
}
