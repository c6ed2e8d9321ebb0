package com.lorvidor.elvetor.commonlib;

import com.bumptech.glide.load.engine.GlideException;

public class ErrorUtil {
    public static String getMessage(GlideException arg0) {
        return null;
    }
}
