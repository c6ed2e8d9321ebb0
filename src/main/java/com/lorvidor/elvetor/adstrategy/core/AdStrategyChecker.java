package com.lorvidor.elvetor.adstrategy.core;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class AdStrategyChecker {
    public static boolean isAd(VideoData arg0) {
        return false;
    }
}
