package com.lorvidor.elvetor.util;

import android.net.Uri;

public class UriUtil {
    public static String getPath(Object arg0, Uri arg1) {
        return null;
    }
}
