package com.lorvidor.elvetor.util;

import android.content.Context;
import android.net.Uri;

/** The file path of a picked video's Uri (see PathUtil). */
public class UriPathUtils {
    public static String getPathKitKat(Context context, Uri uri) {
        return PathUtil.getPathAboveKitKat(context, uri);
    }

    public static String getPath(Context context, Uri uri) {
        return PathUtil.getPath(context, uri);
    }
}
