package com.lorvidor.elvetor.adstrategy.util;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class AdStrategyChecker {
    public static boolean check(VideoData arg0) {
        return false;
    }

    public static boolean isAd(VideoData arg0) {
        return false;
    }
}
