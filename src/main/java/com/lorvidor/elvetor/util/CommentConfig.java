package com.lorvidor.elvetor.util;

import android.content.Context;

public class CommentConfig {
    public static Object getDisplayMode(Context arg0) {
        return null;
    }
}
