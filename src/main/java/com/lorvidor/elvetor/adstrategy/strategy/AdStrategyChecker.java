package com.lorvidor.elvetor.adstrategy.strategy;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class AdStrategyChecker {
    public static boolean isPlaceAd(VideoData arg0) {
        return false;
    }
}
