package com.lorvidor.elvetor.commonlib;

import com.bumptech.glide.load.engine.GlideException;

public class ExceptionUtils {
    public static String toMessage(GlideException arg0) {
        return null;
    }
}
