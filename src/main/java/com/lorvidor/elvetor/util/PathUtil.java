package com.lorvidor.elvetor.util;

import android.content.Context;
import android.net.Uri;

public class PathUtil {
    public static String getPathAboveKitKat(Context arg0, Uri arg1) {
        return null;
    }

    public static String getPath(Context arg0, Uri arg1) {
        return null;
    }
}
