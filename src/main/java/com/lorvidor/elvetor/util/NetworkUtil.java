package com.lorvidor.elvetor.util;

import android.content.Context;

import com.lorvidor.elvetor.commonlib.AppContextHolder;

/** The bar screens' other name for the network check (comment.util.NetworkUtils). */
public class NetworkUtil {
    public static boolean isConnected(Context context) {
        return com.zalretor.comment.util.NetworkUtils.isAvailable(context);
    }

    public static boolean isNetworkAvailable() {
        return isConnected(AppContextHolder.getContext());
    }
}
