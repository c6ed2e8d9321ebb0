package com.lorvidor.elvetor.adstrategy.util;

import com.lorvidor.elvetor.placelib.PlaceAd;
import com.zalretor.android.lib.core.base.param.feed.VideoData;

/**
 * Tells an ad entry of the feed from a video: an ad's VideoData carries its PlaceAd as the object
 * (the callers cast getObject() to PlaceAd once this answers true).
 */
public class AdStrategyChecker {
    public static boolean check(VideoData videoData) {
        return isAd(videoData);
    }

    public static boolean isAd(VideoData videoData) {
        return videoData != null && videoData.getObject() instanceof PlaceAd;
    }

    public static boolean isPlaceAd(VideoData videoData) {
        return isAd(videoData);
    }
}
