package com.baidu.rm.utils;

import android.content.Context;

/**
 * The network parameter of the log requests: the class of the network ("wifi", "4g", ... "no").
 */
public class NetworkUtils {

    public static String getNetworkParams(Context context) {
        return NetworkUtil.getNetworkClass(context);
    }
}
