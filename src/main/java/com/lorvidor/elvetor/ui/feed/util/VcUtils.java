package com.lorvidor.elvetor.ui.feed.util;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import org.json.JSONObject;

public class VcUtils {
    public static boolean isVcVideo(VideoData arg0) {
        return false; // GEN
    }

    public static boolean isHotTopic(VideoData arg0) {
        return false; // GEN
    }

    public static boolean isVcEnd(VideoData arg0) {
        return false; // GEN
    }

    public static boolean isTopic(VideoData arg0) {
        return false; // GEN
    }

    public static boolean isHot(VideoData arg0) {
        return false; // GEN
    }

    public static boolean isRelated(VideoData arg0) {
        return false; // GEN
    }

    public static boolean isCover(VideoData arg0) {
        return false; // GEN
    }

    public static boolean isTopicHidden(VideoData arg0) {
        return false; // GEN
    }

    public static boolean isPreloadDisabled(VideoData arg0) {
        return false; // GEN
    }

    public static String appendVcParams(VideoData arg0, String arg1) {
        return null; // GEN
    }

    public static void fill(VideoData arg0, JSONObject arg1) {
        // GEN
    }

    public static void appendVideoParams(VideoData arg0, JSONObject arg1) {
        // GEN
    }
}
