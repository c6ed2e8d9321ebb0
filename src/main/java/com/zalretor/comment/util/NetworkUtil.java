package com.zalretor.comment.util;

import android.content.Context;

/**
 * NetworkUtils under the name the private chat screens use.
 */
public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isAvailable(context);
    }
}
