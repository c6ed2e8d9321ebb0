package com.baidu.haokan.app.hkvideoplayer.utils;

public class PlayerNetUtils {

    /** Set to let the next connectivity change pass without the metered-traffic toast. */
    public static boolean trafficToastSkipped;
}
