package com.zalretor.vc.data;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The topic pages' shared state: each vc id's videos, how the page was last left, and the slide's direction. */
public final class VcDataCache {
    /** The page was left by a click (already reported), not by a slide. */
    public static boolean leftByClick;
    /** The next hide reports no slide. */
    public static boolean skipNextSlide;
    private static final Map<String, List<VideoData>> VIDEOS = new HashMap<>();
    private static String slideDirection = "";

    private VcDataCache() {
    }

    public static List<VideoData> getVideos(String vcId) {
        return VIDEOS.get(vcId);
    }

    public static void setSlideDirection(String direction) {
        slideDirection = direction;
    }

    public static String getSlideDirection() {
        return slideDirection;
    }
}
