package com.lorvidor.elvetor.util;

import android.content.Context;

/** The bar screens' name for the network check (comment.util.NetworkUtils). */
public class NetworkUtils {
    public static boolean isNetworkAvailable(Context context) {
        return com.zalretor.comment.util.NetworkUtils.isAvailable(context);
    }
}
